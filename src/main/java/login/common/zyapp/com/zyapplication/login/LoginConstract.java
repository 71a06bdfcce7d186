/*
 * Pairs the login view and presenter contracts. The presenter reacts to user actions (requesting a
 * code, logging in, QR scan, register) and pushes state into the view through its setters and show
 * methods. The view supplies input through getMobile and getCode, plus a Context and the countdown
 * length from getTime.
 */
package login.common.zyapp.com.zyapplication.login;

import android.content.Context;
import android.text.TextWatcher;

import login.common.zyapp.com.zyapplication.base.BasePresenter;
import login.common.zyapp.com.zyapplication.base.BaseView;

public interface LoginConstract {

    interface LoginView extends BaseView<LoginPresenter>{
        void setLogo(int resId);

        void tickTime(int time);

        void setCode(String code);

        void addTextChangedListener(TextWatcher watcher);

        void setCodeBtnText(String text);

        void setCodeBtnEnable(boolean btnEnable);

        void setLoginBtnEnable(boolean btnEnable);

        void showCompanyInfo(String companyInfo);

        void showQrScan(boolean show);

        void showSigin(boolean show);

        String getMobile();

        String getCode();

        Context getContext();

        void close();

        /**
         * Start value for the code countdown; LoginActivity returns 60.
         */
        int getTime();

        void startTime();
    }

    interface LoginPresenter extends BasePresenter {

        void getVerificationCode();

        void cancelTimer();

        void switchState();

        void startLogin();

        void qrScan();

        void register();
    }
}
