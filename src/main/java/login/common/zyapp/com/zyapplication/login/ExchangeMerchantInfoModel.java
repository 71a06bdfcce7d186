/*
 * Posts the configured customId and phone, plus LoginManager's service id, to /custom/convert and
 * reports the outcome through ExchangeLoginInfo. Callers go through exchangeLoginInfo, which
 * stores the listener before netBean starts the request, so the asynchronous callbacks can find
 * it. netBean returns null at once, and the result arrives only through the listener. On success
 * the listener is notified, but the parsed UserInfoBean is not passed on.
 */
package login.common.zyapp.com.zyapplication.login;

import java.util.HashMap;

import login.common.zyapp.com.httplibrary.callback.JsonCallback;
import login.common.zyapp.com.httplibrary.util.HttpUtil;
import login.common.zyapp.com.zyapplication.LoginManager;
import login.common.zyapp.com.zyapplication.base.BaseModel;
import login.common.zyapp.com.zyapplication.bean.UserInfoBean;

public class ExchangeMerchantInfoModel implements BaseModel {

    private ExchangeLoginInfo dataCallBack;
    @Override
    public Object netBean() {
        HashMap<String, Object> map = new HashMap<>();
        // Config values are read at request time, not when the model is built.
        map.put("customId", LoginManager.getInstance().getExchangeConfig().getCustomId());
        map.put("phone", LoginManager.getInstance().getExchangeConfig().getPhone());
        map.put("serviceId",LoginManager.getInstance().getServiceId());
        HttpUtil.post("/custom/convert")
                .addParams(map)
                .enqueue(new JsonCallback<UserInfoBean>() {
                    @Override
                    public void onFail(int code, String msg) {
                        // With no listener set, the response is dropped.
                        if (dataCallBack != null) {
                            dataCallBack.onExchangeError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        if (dataCallBack != null) {
                            dataCallBack.onExchangeSuccess();
                        }
                    }
                });
        return null;
    }

    @Override
    public Object dbBean() {
        return null;
    }

    public void exchangeLoginInfo(ExchangeLoginInfo listener) {
        // Set before netBean so the response callback sees it; a second call before the first
        // reply replaces it, and both replies then go to the newer listener.
        this.dataCallBack = listener;
        netBean();
    }

    public interface ExchangeLoginInfo{
        void onExchangeSuccess();
        void onExchangeError(int code, String msg);
    }
}
