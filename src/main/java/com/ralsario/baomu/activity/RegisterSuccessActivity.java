/*
 * Shows the registration-success screen, filled with an address, phone number and button text
 * taken from the launching intent. Tapping the start button opens MainActivity and closes this
 * screen. Tapping the phone number dials it through a permission-checked call. The hardware back
 * key and the title bar's left button share handleBackPress, so a second press within two seconds
 * closes the activity.
 */
package com.ralsario.baomu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.callback.CallCallback;
import com.ralsario.baomu.utils.CommonUtil;
import com.ralsario.baomu.views.CommonTitleView;

import ralsario.utils.StringUtils;

public class RegisterSuccessActivity extends BaseActivity {

    private CommonTitleView titleView;
    private Button startButton;
    private TextView addressText;
    private TextView phoneText;
    private TextView tipText;
    /**
     * Time of the last back press in milliseconds. Starting at 0 guarantees the first press only
     * shows the hint.
     */
    private long lastBackTime = 0;
    private Button leftButton;

    /**
     * One listener serves all three clickable views and tells them apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.start_button: { // 点击进入app
                    startActivity(new Intent(RegisterSuccessActivity.this,
                            MainActivity.class));
                    finish();
                }
                break;
                case R.id.phone_num: { // 点击拨打电话
                    final String phoneNumber = phoneText.getText().toString();
                    // An empty number shows a toast instead of building a tel: URI.
                    if (StringUtils.isEmpty(phoneNumber)) {
                        Toast.makeText(RegisterSuccessActivity.this, "手机号码为空", Toast.LENGTH_SHORT).show();
                    } else {
                        final Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        // The call intent is started only from the callback that
                        // CommonUtil.checkCallPermission invokes, not directly here.
                        CommonUtil.checkCallPermission(RegisterSuccessActivity.this, new CallCallback() {
                            @Override
                            public void callListener() {
                                startActivity(callIntent);
                            }
                        });
                    }
                }
                break;
                case R.id.common_title_left_bt: { // 点击title左边的按钮，同返回键处理
                    handleBackPress();
                }
                break;
            }
        }
    };

    private void initViews() {
        titleView = (CommonTitleView) findViewById(R.id.titleview);
        leftButton = (Button) titleView.findViewById(R.id.common_title_left_bt);

        startButton = (Button) findViewById(R.id.start_button);
        // This text is a default. fillData later replaces it with the intent's "buttonstr" extra.
        startButton.setText("抢先体验" + getResources().getString(R.string.app_name));
        addressText = (TextView) findViewById(R.id.address);
        phoneText = (TextView) findViewById(R.id.phone_num);
        tipText = (TextView) findViewById(R.id.text_tip);
        tipText.setText("现在,可以进入"
                + getResources().getString(R.string.app_name) + ",抢先体验接单流程啦！");

        // setTextIsSelectable exists only from API 11, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            addressText.setTextIsSelectable(true);
        }
    }

    private void bindListeners() {
        startButton.setOnClickListener(clickListener);
        phoneText.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
    }

    private void fillData() {
        addressText.setText(getIntent().getStringExtra("address"));
        phoneText.setText(getIntent().getStringExtra("phone"));
        startButton.setText(getIntent().getStringExtra("buttonstr"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // super.onKeyDown is skipped for the back key, so a back press is handled only by the
            // two-press logic.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress() {
        // Example: presses at 10000 and 11500 ms are 1500 apart, which is not more than 2000, so
        // the activity finishes. Presses at 10000 and 12500 are 2500 apart, so the hint shows
        // again and the timer restarts.
        if (System.currentTimeMillis() - lastBackTime > 2000) { // 2s内按下了两次返回则退出应用
            Toast.makeText(this,
                    "再点击一次返回即退出"
                            + getResources().getString(R.string.app_name),
                    Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        // initViews must run first, because bindListeners and fillData both use the views it looks
        // up.
        initViews();
        bindListeners();
        fillData();
    }
}
