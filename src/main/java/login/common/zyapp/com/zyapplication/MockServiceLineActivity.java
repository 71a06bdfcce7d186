/*
 * Demo host that configures the login module from values typed into the screen and then launches
 * it. Each press of the button reads the service id, source, app version, IMEI and app id fields.
 * It then builds a fresh LoginManager configuration with a fixed logo, company text, phone and
 * toast-only callbacks, adds common cookie info, and calls login(). Because the configuration is
 * rebuilt on every press, edits to the fields take effect on the next attempt.
 */
package login.common.zyapp.com.zyapplication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import login.common.zyapp.com.zyapplication.bean.UserInfoBean;
import login.common.zyapp.com.zyapplication.config.LoginConfig;
import login.common.zyapp.com.zyapplication.login.ExchangeMerchantInfoModel;
import login.common.zyapp.com.zyapplication.util.TokenUtil;

public class MockServiceLineActivity extends Activity {

    EditText serviceIdET;
    EditText sourceET;
    EditText appVersion;
    EditText appIMEI;
    EditText appId;
    Button startLogin;

    /**
     * 调用登录模块
     */
    private void callLoginModule() {
        // Passing an Activity context means the default LoginActivity is started without the
        // NEW_TASK flag.
        LoginManager.getInstance().login(this);
    }

    /**
     * 初始化登录模块
     */
    private void initLoginModule() {
        String serviceId = serviceIdET.getText().toString();
        String source = sourceET.getText().toString();
        // create() at the end replaces the singleton's previous configuration. With
        // logined(false), login() always opens a screen instead of running the exchange, and since
        // no loginView is set, that screen is LoginActivity.
        new LoginManager.Builder(serviceId)
                .logined(false)
                .appVersion(appVersion.getText().toString())
                .appIMEI(appIMEI.getText().toString())
                .appId(appId.getText().toString())
                .logoResId(R.mipmap.worker_logo)
                .sigin(false)
                .qrScan(false)
                .companyInfo("示范科技股份公司\nSample Tech Inc.")
                .callBack(new LoginConfig.CallBack() {
                    @Override
                    public void loginSuccessCallBack(UserInfoBean bean) {
                        Toast.makeText(MockServiceLineActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                    }
                })
                .clickListener(new LoginConfig.ClickListener() {
                    @Override
                    public void qrScan(Context context) {
                        Toast.makeText(MockServiceLineActivity.this, "扫一扫", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void register(Context context) {
                        Toast.makeText(MockServiceLineActivity.this, "注册", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void start(Context context) {
                        Toast.makeText(MockServiceLineActivity.this, "", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void userProtocol(Context context) {
                        Toast.makeText(MockServiceLineActivity.this, "用户协议", Toast.LENGTH_SHORT).show();
                    }
                })
                .phone("16512345678")
                .source(source)
                .customId("")
                .exchangeLoginInfo(new ExchangeMerchantInfoModel.ExchangeLoginInfo() {
                    @Override
                    public void onExchangeError(int code, String msg) {
                        Toast.makeText(MockServiceLineActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onExchangeSuccess() {
                        Toast.makeText(MockServiceLineActivity.this, "置换登录成功！", Toast.LENGTH_SHORT).show();
                    }
                })
                .create();

    }

    private void initView() {
        // Views are looked up once here but read only at click time, so the Builder always gets
        // the current text.
        serviceIdET = findViewById(R.id.service_id);
        sourceET = findViewById(R.id.source);
        appVersion = findViewById(R.id.appversion_id);
        appIMEI = findViewById(R.id.app_imei);
        appId = findViewById(R.id.app_id);
        startLogin = findViewById(R.id.button);
        startLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the configuration must be injected before callLoginModule(),
                // because login() reads it from the singleton and on a first press would otherwise
                // dereference a null builder.
                initLoginModule();
                TokenUtil.addCommonInfoCookie();
                callLoginModule();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock);
        initView();

    }
}
