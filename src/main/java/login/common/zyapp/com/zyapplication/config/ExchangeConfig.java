/*
 * Mutable settings for the merchant exchange request. ExchangeMerchantInfoModel reads customId and
 * phone through LoginManager's ExchangeConfig each time it posts, so a change made here applies to
 * the next request. Getters return whatever was last set, or null if never set.
 */
package login.common.zyapp.com.zyapplication.config;

import login.common.zyapp.com.zyapplication.login.ExchangeMerchantInfoModel;

public class ExchangeConfig {
    private String customId;
    private String phone;
    private String source;
    /**
     * Listener type for the exchange outcome: success, or an error code with its message.
     */
    private ExchangeMerchantInfoModel.ExchangeLoginInfo listener;

    public String getCustomId() {
        return customId;
    }

    public ExchangeMerchantInfoModel.ExchangeLoginInfo getListener() {
        return listener;
    }

    public String getPhone() {
        return phone;
    }

    public String getSource() {
        return source;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setListener(ExchangeMerchantInfoModel.ExchangeLoginInfo listener) {
        this.listener = listener;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
