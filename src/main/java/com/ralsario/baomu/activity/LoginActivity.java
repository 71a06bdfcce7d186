/*
 * Signs a worker in with a mobile number and an SMS verification code. Two text watchers keep the
 * submit button clickable only while both fields are non-empty, and they enable the code countdown
 * view only when the number field has exactly 11 characters. Tapping the countdown view checks the
 * number and requests a code, and an SmsReceiver, registered in initView with the handler, feeds
 * MyHandler, which writes the obj of a message with what 1 into the code field. login posts both
 * fields, parses the response's "data" into UserLoginResultBean, stores an IsLoginBean in
 * LoginDataBase and opens MainActivity, SelectWorkStateActivity or NoCardActivity depending on the
 * returned flags. The receiver is unregistered in onDestroy.
 */
package com.ralsario.baomu.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.bean.UserLoginResultBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.receiver.SmsReceiver;
import com.ralsario.baomu.utils.DialogUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.views.CountDownTimerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText etUsername;
    private EditText etPassword;
    private Button submit;
    /**
     * Each flag is true while its field is non-empty; together they decide the submit button's
     * clickable state, its style and its touch feedback.
     */
    private boolean usernameChange = false;
    private boolean passwordChange = false;
    private CountDownTimerView countDownTimerView;
    private DialogUtil dialogUtil;
    /**
     * Static, so each new instance replaces it; it holds the activity only through a
     * WeakReference, so a message that arrives after the activity is gone is dropped.
     */
    private static MyHandler handler;
    private IntentFilter smsFilter;
    private SmsReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init sets the DialogUtil context before anything can show a dialog, and initView must
        // run before initListener, which attaches listeners to the views it finds.
        init();
        initView();
        initListener();
    }

    private void initView() {
        etUsername = (EditText) findViewById(R.id.login_username);
        etPassword = (EditText) findViewById(R.id.login_password);
        submit = (Button) findViewById(R.id.login_submit);
        countDownTimerView = (CountDownTimerView) findViewById(R.id.activity_login_timer);
        countDownTimerView.setOnClickListener(MyOnClickListener);
        handler = new MyHandler(this);
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest possible priority places this receiver ahead of lower-priority receivers of
        // the ordered SMS broadcast.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SmsReceiver(this, handler);
        registerReceiver(smsReceiver, smsFilter);
    }

    private void init() {
        dialogUtil = DialogUtil.getInstance();
        dialogUtil.setContext(this);
    }

    private void initListener() {
        submit.setOnClickListener(MyOnClickListener);
        // setOnClickListener makes the view clickable, so this must come after it for the button
        // to start disabled.
        submit.setClickable(false);
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is recomputed from the field itself on every edit; for example, with a
                // typed number and an empty code field passwordChange is false, so the button gets
                // the disabled style.
                if (etUsername.getText().toString().length() != 0) {
                    usernameChange = true;
                    if (usernameChange && passwordChange) {
                        submit.setClickable(true);
                        submit.setBackgroundResource(R.drawable.bg_login);
                        submit.setTextColor(getResources().getColor(R.color.login));
                    } else {
                        submit.setTextColor(getResources().getColor(R.color.notlogin));
                        submit.setClickable(false);
                        submit.setBackgroundResource(R.drawable.bg_notlogin);
                    }
                } else {
                    usernameChange = false;
                    submit.setClickable(false);
                    submit.setTextColor(getResources().getColor(R.color.notlogin));
                    submit.setBackgroundResource(R.drawable.bg_notlogin);
                }

                // Only a length of exactly 11 enables the countdown view (10 or 12 disable it);
                // the number format itself is checked by MyHelp.isMobile when the view is tapped.
                if (etUsername.getText().toString().length() == 11) {
                    countDownTimerView.setEnabled(true);
                    countDownTimerView.setTextColor(getResources().getColor(R.color.xzyanzhengma));
                } else {
                    countDownTimerView.setEnabled(false);
                    countDownTimerView.setTextColor(getResources().getColor(R.color.yanzhengma));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etPassword.getText().toString().length() != 0) {
                    passwordChange = true;
                    if (usernameChange && passwordChange) {
                        submit.setClickable(true);
                        submit.setBackgroundResource(R.drawable.bg_login);
                        submit.setTextColor(getResources().getColor(R.color.login));
                    } else {
                        submit.setClickable(false);
                        submit.setBackgroundResource(R.drawable.bg_notlogin);
                        submit.setTextColor(getResources().getColor(R.color.notlogin));
                    }
                } else {
                    passwordChange = false;
                    submit.setClickable(false);
                    submit.setBackgroundResource(R.drawable.bg_notlogin);
                    submit.setTextColor(getResources().getColor(R.color.notlogin));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and release change only the colours; returning false lets the touch go on
                // to the click listener, which calls login.
                if (usernameChange && passwordChange) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            submit.setTextColor(getResources().getColor(R.color.touchlogin));
                            submit.setBackgroundResource(R.drawable.bg_logintouch);
                            break;

                        case MotionEvent.ACTION_UP:
                            submit.setTextColor(getResources().getColor(R.color.login));
                            submit.setBackgroundResource(R.drawable.bg_login);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * One listener serves both the submit button and the countdown view, choosing the action by
     * view id.
     */
    View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_submit:
                    login();
                    break;
                case R.id.activity_login_timer:
                    if (MyHelp.isMobile(etUsername.getText().toString()))
                        getVerificationCode();
                    else
                        MyHelp.ShowAlertMsg(getApplication(), "请输入正确的手机号");
                    break;
                default:
                    break;
            }
        }
    };


    public void login() {
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("mobile", etUsername.getText().toString());
        urlMap.put("code", etPassword.getText().toString());
        dialogUtil.createLoginWaitting();
        // The wait dialog shown above is dismissed in each branch of the callback except the
        // JSONException path.
        NetworkProxy.getInstance().getProxy(this, urlMap, "https://worker.example/api/worker/user/login", new UserLoginResultBean(), new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // A null bean means the request produced no result and shows a network-check
                // message; a non-zero code shows the server's message.
                if (commonBean != null && commonBean.getCode() == 0) {
                    try {
                        JSONObject json = new JSONObject(commonBean.getsHttpResult());
                        Type type = new TypeToken<UserLoginResultBean>() {
                        }.getType();
                        // getsHttpResult holds the raw response body; only its "data" object is
                        // mapped onto UserLoginResultBean.
                        UserLoginResultBean mUserLoginResultBeans = (new Gson()).fromJson(json.getString("data"), type);
                        if (mUserLoginResultBeans != null) {
                            // When InformationPerfect is not 1, NoCardActivity opens with the shop
                            // phone number, and this activity is not finished.
                            if (mUserLoginResultBeans.getInformationPerfect() == 1) {
                                IsLoginBean is_LoginBean = new IsLoginBean();
                                is_LoginBean.setCityid(mUserLoginResultBeans.getCityid());
                                is_LoginBean.setLogin_name(mUserLoginResultBeans.getLogin_name());
                                is_LoginBean.setZhuangTai("1");
                                is_LoginBean.setId(mUserLoginResultBeans.getId());
                                // The stored password is the verification code typed in the code
                                // field; delete is called before insert on every login.
                                is_LoginBean.setPassword(etPassword.getText().toString());
                                LoginDataBase.getInstance().delete(LoginActivity.this);
                                LoginDataBase.getInstance().insert(is_LoginBean, LoginActivity.this);

                                // SellerState 1 opens MainActivity if SignIn is non-zero and
                                // SelectWorkStateActivity if it is 0; SellerState 2 opens
                                // MainActivity; any other value opens nothing, yet the activity
                                // still finishes.
                                if (mUserLoginResultBeans.getSellerState() == 1) {
                                    if (mUserLoginResultBeans.getSignIn() != 0) {
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, SelectWorkStateActivity.class));
                                    }
                                } else if (mUserLoginResultBeans.getSellerState() == 2) {
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                                dialogUtil.dissmissProgressDialog();
                                finish();
                            } else {
                                Intent intent = new Intent(LoginActivity.this, NoCardActivity.class);
                                intent.putExtra("tel", mUserLoginResultBeans.getShoptel());
                                startActivity(intent);
                                dialogUtil.dissmissProgressDialog();
                            }
                        } else {
                            dialogUtil.dissmissProgressDialog();
                            Toast.makeText(LoginActivity.this, commonBean.getCodeMsg(), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException mE) {
                        mE.printStackTrace();
                    }
                } else {
                    dialogUtil.dissmissProgressDialog();
                    if (commonBean == null) {
                        Toast.makeText(LoginActivity.this, "请检查你的网络连接", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LoginActivity.this, commonBean.getCodeMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public void getVerificationCode() {
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("mobile", etUsername.getText().toString());
        // The device IMEI held by the application is sent along with the number.
        urlMap.put("imei", BaoMuApplication.APP_IMEI);

        NetworkProxy.getInstance().getProxy(this, urlMap, "https://worker.example/api/worker/verification/code", new UserLoginResultBean(), new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (commonBean != null && commonBean.getCode() == 0) {
                    try {
                        // A body that is not JSON throws here, so neither the success message nor
                        // the countdown runs; the countdown starts only after a code-0 reply.
                        JSONObject json = new JSONObject(commonBean.getsHttpResult());

                        MyHelp.ShowAlertMsg(LoginActivity.this, "验证码发送成功");
                        countDownTimerView.startCountDownTimer();
                    } catch (JSONException mE) {
                        mE.printStackTrace();
                    }
                } else {
                    if (commonBean == null) {
                        Toast.makeText(LoginActivity.this, "请检查你的网络连接", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LoginActivity.this, commonBean.getCodeMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(smsReceiver);
    }

    /**
     * Handler that receives the SMS codes for the activity without keeping it alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LoginActivity> mActivity;

        public MyHandler(LoginActivity activity) {
            mActivity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // A message with what 1 carries the code as a String in obj, which fills the
                    // code field.
                    case 1:
                        String codeNumber = (String) msg.obj;
                        activity.etPassword.setText(codeNumber);
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
