/*
 * Settings for the login screen: a logo resource, flags for the QR scan and sigin entries, company
 * text, a success callback, a click listener and a Class for the login view. Everything starts off
 * or empty: qrScan and sigin are false, companyInfo is an empty string, logoResId is 0 and the
 * references are null. The LoginView methods setLogo, showQrScan, showSigin and showCompanyInfo
 * take values of the same types as these fields.
 */
package login.common.zyapp.com.zyapplication.config;

import android.content.Context;
import android.support.annotation.DrawableRes;

import login.common.zyapp.com.zyapplication.bean.UserInfoBean;

public class LoginConfig {
    /**
     * Stays 0 until setLogoResId succeeds, because that setter rejects 0 and negative ids.
     */
    private int logoResId;
    private boolean qrScan = false;
    private boolean sigin = false;
    private CallBack callBack;
    /**
     * Starts as an empty string; LoginActivity.showCompanyInfo hides its text view when given
     * empty text, so the text is hidden until a value is set.
     */
    private String companyInfo = "";
    private ClickListener clickListener;
    private Class loginView;

    public CallBack getCallBack() {
        return callBack;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public Class getLoginView() {
        return loginView;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public boolean isQrScan() {
        return qrScan;
    }

    public boolean isSigin() {
        return sigin;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }

    public void setLoginView(Class loginView) {
        this.loginView = loginView;
    }

    public void setLogoResId(@DrawableRes int resId){
        // Ids of 0 or below throw IllegalStateException and leave the old value, e.g.
        // setLogoResId(0) throws; once set, the logo can never return to 0.
        if (resId <= 0) {
            throw new IllegalStateException("resouce id is invalid");
        }
        this.logoResId = resId;
    }

    public void setQrScan(boolean qrScan) {
        this.qrScan = qrScan;
    }

    public void setSigin(boolean sigin) {
        this.sigin = sigin;
    }

    /**
     * Receives the UserInfoBean of a successful login.
     */
    public interface CallBack{
        void loginSuccessCallBack(UserInfoBean userInfoBean);
    }
    /**
     * Hooks for the register, user protocol, start and QR scan actions; each is handed a Context.
     */
    public interface ClickListener {
        void register(Context context);

        void userProtocol(Context context);

        void start(Context context);

        void qrScan(Context context);
    }

}
