/*
 * Holds one process-wide login configuration and uses it to start either a login screen or a
 * merchant-info exchange. A Builder gathers the settings, passing most of them into a LoginConfig
 * and an ExchangeConfig it creates, and create() injects that Builder into the singleton. Every
 * getter then reads through the stored Builder. create() must run before any getter or login(),
 * since mBuilder starts null, and each later create() replaces the whole configuration. login()
 * branches on the logged-in flag: when it is set, login() runs the exchange with the registered
 * listener; otherwise it launches the configured or default login activity.
 */
package login.common.zyapp.com.zyapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import login.common.zyapp.com.zyapplication.config.ExchangeConfig;
import login.common.zyapp.com.zyapplication.config.LoginConfig;
import login.common.zyapp.com.zyapplication.config.ServiceId;
import login.common.zyapp.com.zyapplication.config.SourceType;
import login.common.zyapp.com.zyapplication.login.ExchangeMerchantInfoModel;
import login.common.zyapp.com.zyapplication.login.LoginActivity;

public class LoginManager {

    private LoginManager() {
    }

    /**
     * Single source of all settings; it stays null until Builder.create() or injectBuilder() runs,
     * and each later call replaces it rather than merging into it.
     */
    private Builder mBuilder;

    /**
     * Holder idiom: the JVM initialises INSTANCE on first access to getInstance(), which gives
     * lazy, thread-safe creation without locking.
     */
    private static final class SingletonHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String companyInfo() {
        return mBuilder.loginConfig.getCompanyInfo();
    }

    public ExchangeMerchantInfoModel.ExchangeLoginInfo exchangeLoginInfo() {
        return mBuilder.exchangeConfig.getListener();
    }

    /**
     * A null listener skips the exchange silently; otherwise a fresh ExchangeMerchantInfoModel is
     * built on each call, so no model state carries over between exchanges.
     */
    public void exchangeMerchantInfo(ExchangeMerchantInfoModel.ExchangeLoginInfo info) {
        if (info != null) {
            new ExchangeMerchantInfoModel().exchangeLoginInfo(info);
        }
    }

    public void exchangelogin() {
        // 应该用isLogined来区分是否去置换
        if (isLogined())
            exchangeMerchantInfo(exchangeLoginInfo());
    }

    public String getAppIMEI() {
        return mBuilder.appIMEI;
    }

    public String getAppId() {
        return mBuilder.appId;
    }

    public String getAppVersion() {
        return mBuilder.appVersion;
    }

    public LoginConfig.CallBack getCallBack() {
        return mBuilder.loginConfig.getCallBack();
    }

    public LoginConfig.ClickListener getClickListener() {
        return mBuilder.loginConfig.getClickListener();
    }

    public ExchangeConfig getExchangeConfig() {
        return mBuilder.exchangeConfig;
    }

    public LoginConfig getLoginConfig() {
        return mBuilder.loginConfig;
    }

    public int getLogoResId() {
        return mBuilder.loginConfig.getLogoResId();
    }

    @ServiceId.ServiceType
    public String getServiceId() {
        return mBuilder.serviceId;
    }

    @SourceType.SourceTypes
    public String getSource() {
        return mBuilder.source;
    }

    /**
     * Returns this so Builder.create() can hand back the singleton in one expression.
     */
    public LoginManager injectBuilder(Builder builder) {
        this.mBuilder = builder;
        return this;
    }

    public boolean isLogined() {
        return mBuilder.isLogined;
    }

    public boolean isQrScan() {
        return mBuilder.loginConfig.isQrScan();
    }

    public boolean isSigin() {
        return mBuilder.loginConfig.isSigin();
    }

    public void login(Context context) {
        if (isLogined()) {
            exchangeMerchantInfo(exchangeLoginInfo());
            return;
        }
        // Custom screen set through Builder.loginView(); null means the built-in LoginActivity is
        // used.
        Class loginView = getLoginConfig().getLoginView();
        if (loginView != null) {
            // Only a class with a non-null generic superclass is started. getGenericSuperclass()
            // is null for Object, interfaces and primitive types, so those reach the
            // ClassCastException; a FragmentActivity subclass, for example, passes.
            if (loginView.getGenericSuperclass() != null) {
                Intent intent = new Intent(context, loginView);
                // NEW_TASK is added on this path whatever the context, so the custom screen can
                // also be started from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                throw new ClassCastException("The Class is not Activity or Fragment");
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a non-Activity context requires NEW_TASK; with an Activity
            // context the new screen stays in the caller's task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Anything not set keeps the field defaults: isLogined is false and the strings are null.
     */
    public static class Builder {
        private boolean isLogined;
        private LoginConfig loginConfig;
        @SourceType.SourceTypes
        private String source;
        @ServiceId.ServiceType
        private String serviceId;
        private String appVersion;
        private String appIMEI;
        private String appId;
        private ExchangeConfig exchangeConfig;


        /**
         * serviceId is the only required value. The two config objects are created here so every
         * setter below can write into them directly.
         */
        public Builder(@ServiceId.ServiceType String serviceId) {
            this.serviceId = serviceId;
            this.loginConfig = new LoginConfig();
            this.exchangeConfig = new ExchangeConfig();
        }

        public Builder appIMEI(String appIMEI) {
            this.appIMEI = appIMEI;
            return this;
        }


        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }


        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }


        public Builder callBack(LoginConfig.CallBack callBack) {
            loginConfig.setCallBack(callBack);
            return this;
        }


        public Builder clickListener(LoginConfig.ClickListener clickListener) {
            loginConfig.setClickListener(clickListener);
            return this;
        }

        public Builder companyInfo(String companyInfo) {
            loginConfig.setCompanyInfo(companyInfo);
            return this;
        }

        public LoginManager create() {
            return LoginManager.getInstance().injectBuilder(this);
        }

        public Builder customId(String id) {
            exchangeConfig.setCustomId(id);
            return this;
        }

        public Builder exchangeLoginInfo(ExchangeMerchantInfoModel.ExchangeLoginInfo exchangeLoginInfo) {
            exchangeConfig.setListener(exchangeLoginInfo);
            return this;
        }

        public Builder loginView(Class loginView) {
            loginConfig.setLoginView(loginView);
            return this;
        }


        public Builder logined(boolean logined) {
            isLogined = logined;
            return this;
        }


        public Builder logoResId(int logoResId) {
            loginConfig.setLogoResId(logoResId);
            return this;
        }


        public Builder phone(String phone) {
            exchangeConfig.setPhone(phone);
            return this;
        }


        public Builder qrScan(boolean qrScan) {
            loginConfig.setQrScan(qrScan);
            return this;
        }


        public Builder sigin(boolean sigin) {
            loginConfig.setSigin(sigin);
            return this;
        }


        /**
         * source is stored twice: in the Builder for getSource() and in ExchangeConfig for the
         * exchange.
         */
        public Builder source(@SourceType.SourceTypes String source) {
            this.source = source;
            exchangeConfig.setSource(source);
            return this;
        }
    }
}
