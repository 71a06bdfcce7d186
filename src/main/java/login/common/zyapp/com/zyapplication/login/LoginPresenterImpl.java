/*
 * Drives the phone-and-code login screen: it reads input from the view, validates it, calls three
 * models, and pushes button states, toasts, loading and countdown updates back to the view. The
 * constructor sets up the view and attaches a text watcher, and each text change refreshes the
 * phone and code fields and both buttons' enabled states. Requesting a code validates the phone,
 * then either runs the presenter's own countdown or lets the view count, depending on getTime(). A
 * successful login stores the token, hands the user data to LoginManager's callback, closes the
 * view and stops the countdown.
 */
package login.common.zyapp.com.zyapplication.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import login.common.zyapp.com.zyapplication.LoginManager;
import login.common.zyapp.com.zyapplication.base.BaseModel;
import login.common.zyapp.com.zyapplication.bean.UserInfoBean;
import login.common.zyapp.com.zyapplication.util.CountDownTimer;
import login.common.zyapp.com.zyapplication.util.PhoneUtil;
import login.common.zyapp.com.zyapplication.util.TokenUtil;

public class LoginPresenterImpl implements LoginConstract.LoginPresenter {
    /**
     * 登录界面
     */
    private LoginConstract.LoginView mView;
    private GetVerificationCodeModel mGetVerificationCodeModel;
    private LoginModle mLoginModle;
    private SwitchSellerStateModel mSwitchSellerStateModel;
    /**
     * Null whenever no countdown is live; onFinish and cancelTimer both reset it, so the next
     * startTimer builds a fresh timer from the view's current getTime().
     */
    private CountDownTimer countDownTimer;

    /**
     * Last phone and code read from the view; the text watcher writes them untrimmed, the actions
     * write them trimmed, and the button-state checks read them.
     */
    private String phone;
    private String code;
    private String TELEPHONE_INVALID = "手机号不合法";

    public LoginPresenterImpl(LoginConstract.LoginView mView) {
        this.mView = mView;
        mGetVerificationCodeModel = new GetVerificationCodeModel();
        mLoginModle = new LoginModle();
        mSwitchSellerStateModel = new SwitchSellerStateModel();
        // initView runs inside the constructor, so the view must already accept calls such as
        // setLogo and addTextChangedListener when the presenter is created.
        initView();
    }


    /**
     * 改变获取验证码按钮可用状态
     */
    private void changeCodeBtnEnable() {
        // Runs on every text change, so typing during a countdown can re-enable the code button
        // until the next onTick turns it off again.
        if (PhoneUtil.isValid(phone)) {
            mView.setCodeBtnEnable(true);
        } else {
            mView.setCodeBtnEnable(false);
        }
    }

    /**
     * 改变登录按钮可用状态
     */
    private void changeLoginBtnEnable() {
        // Both fields must be non-empty before the phone format is checked; e.g. a valid phone
        // with an empty code still leaves login disabled.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            mView.setLoginBtnEnable(false);
            return;
        }

        if (PhoneUtil.isValid(phone)) {
            mView.setLoginBtnEnable(true);
        } else {
            mView.setLoginBtnEnable(false);
        }
    }

    /**
     * 初始化倒计时
     */
    private void initCountDownTimer() {
        final int time = mView.getTime();
        if (time > 0 && countDownTimer == null) {
            // getTime() is in seconds: e.g. 60 gives a 60000 ms timer ticking every 1000 ms.
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so a tick at 59999 ms left shows 59.
                    int tick = (int) (millisUntilFinished / 1000);
                    Log.i("tag", "tick=" + tick);
                    mView.tickTime(tick);
                    mView.setCodeBtnEnable(false);
                }

                @Override
                public void onFinish() {
                    mView.setCodeBtnEnable(true);
                    mView.setCodeBtnText("重新获取");
                    // Clearing the reference lets the next startTimer build a new timer.
                    countDownTimer = null;
                }

            };

        }
    }

    /**
     * 初始化ui
     */
    private void initView() {
        if (LoginManager.getInstance().getLogoResId() > 0) {
            mView.setLogo(LoginManager.getInstance().getLogoResId());
        }

        mView.setLoginBtnEnable(false);
        mView.setCodeBtnEnable(false);
        mView.setCodeBtnText("获取验证码");
        mView.showQrScan(LoginManager.getInstance().isQrScan());
        mView.showSigin(LoginManager.getInstance().isSigin());
        mView.showCompanyInfo(LoginManager.getInstance().companyInfo());
        mView.addTextChangedListener(new MyTextWatcher());
    }

    /**
     * 开启计时器
     */
    private void startTimer() {
        if (countDownTimer == null) {
            initCountDownTimer();
        }

        // initCountDownTimer leaves the field null when getTime() is zero or less, so start is
        // skipped then.
        if (countDownTimer != null) {
            countDownTimer.start();
        }

    }

    /**
     * 取消计时器
     */
    @Override
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void getVerificationCode() {
        //获取验证码
        phone = mView.getMobile().trim();

        if (TextUtils.isEmpty(phone)) {
            mView.showToast("手机号不能为空");
            return;
        }

        if (!PhoneUtil.isValid(phone)) {
            mView.showToast(TELEPHONE_INVALID);
            return;
        }

        mView.showLoading("验证手机号码");
        mGetVerificationCodeModel.getVerificationCode(phone, new BaseModel.AbsCallback<Object>() {
            @Override
            public void onSuccessInModel(Object obj) {
                mView.hideLoading();
                // A positive time uses the presenter's own countdown; otherwise the view is told
                // to handle the wait itself.
                if (mView.getTime() > 0) {
                    //倒计时
                    startTimer();
                } else {
                    //直接展示
                    mView.startTime();
                }
            }

            @Override
            public void onFailureInModel(int errCode, String msg) {
                //请求失败
                mView.hideLoading();

                mView.showToast(msg);
            }
        });
    }

    @Override
    public void qrScan() {
        //扫码
        if (mView.getContext() == null) {
            // Fails at once rather than handing a null context to the LoginManager click listener.
            throw new NullPointerException("LoginView`s context is null");
        }
        LoginManager.getInstance().getClickListener().qrScan(mView.getContext());
    }

    @Override
    public void register() {
        //注册
        if (mView.getContext() == null) {
            throw new NullPointerException("LoginView`s context is null");
        }
        LoginManager.getInstance().getClickListener().register(mView.getContext());
    }

    @Override
    public void startLogin() {
        //登陆
        phone = mView.getMobile().trim();
        code = mView.getCode().trim();
        // Only emptiness is checked here; the phone format rule is applied through the login
        // button's enabled state in changeLoginBtnEnable.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            mView.showToast("手机号码和验证码不能为空");
            return;
        }

        mView.showLoading("登录中");
        mLoginModle.loginFromService(phone,code, new BaseModel.AbsCallback<UserInfoBean>() {
            @Override
            public void onFailureInModel(int errCode, String msg) {
                mView.hideLoading();
                mView.showToast(msg);
            }

            @Override
            public void onSuccessInModel(UserInfoBean bean) {
                // The token goes into cookies first; then the exchange config receives the new
                // user's phone and custom id before exchangeMerchantInfo is called with
                // exchangeLoginInfo().
                TokenUtil.addNewToken(bean);
                // The exchange is for the user who has just logged in.
                LoginManager.getInstance().getExchangeConfig().setPhone(bean.getMobile());
                LoginManager.getInstance().getExchangeConfig().setCustomId(bean.getDjcpassecustomid());
                LoginManager.getInstance().exchangeMerchantInfo(LoginManager.getInstance().exchangeLoginInfo());
                //回调用户信息
                LoginManager.getInstance().getCallBack().loginSuccessCallBack(bean);
                mView.hideLoading();
                mView.close();
                // Cancelling removes pending timer messages, so onTick stops calling the view
                // after it closes.
                cancelTimer();
            }
        });
    }

    @Override
    public void switchState() {
        //切换商家状态
        phone = mView.getMobile().trim();
        mView.showLoading("获取商家信息");
        mSwitchSellerStateModel.switchSellerState(phone, new BaseModel.AbsCallback() {
            @Override
            public void onFailureInModel(int errCode, String msg) {
                mView.hideLoading();
                mView.showToast(msg);
            }

            @Override
            public void onSuccessInModel(Object obj) {
                mView.hideLoading();
            }
        });
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            //文本改变监听
            phone = mView.getMobile();
            code = mView.getCode();
            changeLoginBtnEnable();
            changeCodeBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
