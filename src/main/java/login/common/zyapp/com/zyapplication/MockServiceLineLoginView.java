/*
 * Minimal LoginConstract.LoginView meant to serve as a custom login screen. Only showToast does
 * anything; every other view method is empty or returns null or 0, so the presenter gets no
 * mobile, code or context from it. Because it extends FragmentActivity, passing it to
 * Builder.loginView() satisfies LoginManager's superclass check, and login() would then start it
 * with NEW_TASK.
 */
package login.common.zyapp.com.zyapplication;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.widget.Toast;

import login.common.zyapp.com.zyapplication.login.LoginConstract;
import login.common.zyapp.com.zyapplication.login.LoginPresenterImpl;

public class MockServiceLineLoginView extends FragmentActivity implements LoginConstract.LoginView {

    @Override
    public void addTextChangedListener(TextWatcher mobileWatch) {

    }

    @Override
    public void close() {

    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public String getMobile() {
        return null;
    }

    @Override
    public int getTime() {
        return 0;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The presenter is created with this view but is not kept in a field here.
        new LoginPresenterImpl(this);
    }

    @Override
    public void setCode(String code) {

    }

    @Override
    public void setCodeBtnEnable(boolean isEnable) {

    }

    @Override
    public void setCodeBtnText(String text) {

    }

    @Override
    public void setLoginBtnEnable(boolean enable) {

    }

    @Override
    public void setLogo(int logoResId) {

    }

    @Override
    public void showCompanyInfo(String companyInfo) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showQrScan(boolean qrScan) {

    }

    @Override
    public void showSigin(boolean sigin) {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void startTime() {

    }

    @Override
    public void tickTime(int time) {

    }
}
