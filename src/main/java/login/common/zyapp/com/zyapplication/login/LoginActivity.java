/*
 * Login screen acting as the LoginView: it finds its widgets, creates a LoginPresenterImpl with
 * itself, then routes clicks to that presenter. The presenter drives the screen back through the
 * view methods: it reads the trimmed phone and code, enables buttons, sets countdown text, logo
 * and company info, and shows loading dialogs. Order in onCreate matters: the layout must be set
 * before initViews looks up widgets, and the presenter must exist before initListener makes clicks
 * reachable.
 */
package login.common.zyapp.com.zyapplication.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import login.common.zyapp.com.zyapplication.R;

public class LoginActivity extends FragmentActivity implements LoginConstract.LoginView, View.OnClickListener {
    private ImageView mImgLogo;
    private EditText mLoginPhone;
    private EditText mLoginCode;
    private Button mVerCode;
    private Button mLogin;
    private LinearLayout mNoteWorker;
    private TextView mNoteNurse;
    private LinearLayout mNoteDriver;
    /**
     * Assigned in onCreate before initListener runs, so every click handler finds it set.
     */
    LoginConstract.LoginPresenter mLoginPresenter;
    private ProgressDialog mLoading;

    /**
     * mNoteNurse gets no listener; it only displays company text.
     */
    private void initListener() {
        mLogin.setOnClickListener(this);
        mVerCode.setOnClickListener(this);
        mNoteWorker.setOnClickListener(this);
        mNoteDriver.setOnClickListener(this);
    }

    /**
     * Each lookup needs setContentView to have loaded a layout with these ids; otherwise
     * findViewById returns null and the field stays null.
     */
    private void initViews() {
        mImgLogo = findViewById(R.id.img_logo);
        mLoginPhone = findViewById(R.id.login_phone);
        mLoginCode = findViewById(R.id.login_code);
        mLogin = findViewById(R.id.login_btn);
        mNoteWorker = findViewById(R.id.note_worker);
        mNoteNurse = findViewById(R.id.note_nurse);
        mNoteDriver = findViewById(R.id.note_driver);
        mVerCode = findViewById(R.id.btn_ver_code);
    }

    @Override
    public void addTextChangedListener(TextWatcher textWatcher) {
        mLoginCode.addTextChangedListener(textWatcher);
        mLoginPhone.addTextChangedListener(textWatcher);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public String getCode() {
        // Trimmed, so a code of only spaces reads as empty.
        return mLoginCode.getText().toString().trim();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getMobile() {
        return mLoginPhone.getText().toString().trim();
    }

    @Override
    public int getTime() {
        // Fixed countdown start; tickTime shows each value with an s suffix, e.g. 59s.
        return 60;
    }

    @Override
    public void hideLoading() {
        // Null until showLoading first runs, so hiding before any dialog exists does nothing.
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks the presenter to cancel its timer when the user leaves with back.
        super.onBackPressed();
        if (mLoginPresenter != null) {
            mLoginPresenter.cancelTimer();
        }
    }

    @Override
    public void onClick(View view) {
        // The note_worker row maps to qrScan and note_driver to register; a view id without a
        // branch is ignored.
        int id = view.getId();
        if (id == R.id.btn_ver_code) {
            mLoginPresenter.getVerificationCode();
        } else if (id == R.id.login_btn) {
            mLoginPresenter.startLogin();
        } else if (id == R.id.note_worker) {
            mLoginPresenter.qrScan();
        } else if (id == R.id.note_driver) {
            mLoginPresenter.register();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        initViews();
        mLoginPresenter = new LoginPresenterImpl(this);
        initListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setCode(String code) {
        mLoginCode.setText(code);
    }

    @Override
    public void setCodeBtnEnable(boolean clickable) {
        // Enabled and clickable are always changed together for the code button.
        mVerCode.setEnabled(clickable);
        mVerCode.setClickable(clickable);
    }

    @Override
    public void setCodeBtnText(String text) {
        mVerCode.setText(text);
    }

    @Override
    public void setLoginBtnEnable(boolean clickable) {
        mLogin.setEnabled(clickable);
        mLogin.setClickable(clickable);
    }

    @Override
    public void setLogo(int logoResId) {
        mImgLogo.setImageResource(logoResId);
    }

    @Override
    public void showCompanyInfo(String companyInfo) {
        // TextUtils.isEmpty treats null and "" alike; either hides the view with GONE, so it takes
        // no layout space.
        if (!TextUtils.isEmpty(companyInfo)) {
            mNoteNurse.setVisibility(View.VISIBLE);
            mNoteNurse.setText(companyInfo);
        } else {
            mNoteNurse.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(String message) {
        // Dismisses any dialog still showing before creating a new one, so repeated calls never
        // leave an earlier dialog without a reference.
        hideLoading();
        mLoading = ProgressDialog.show(this, null, message);
    }

    @Override
    public void showQrScan(boolean show) {
        // GONE rather than INVISIBLE, so a hidden row takes no space.
        mNoteWorker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSigin(boolean show) {
        mNoteDriver.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startTime() {

    }

    @Override
    public void tickTime(int number) {
        // Countdown label on the code button, e.g. tickTime(42) shows 42s.
        mVerCode.setText(number + "s");
    }
}
