/*
 * Lets a logged-in worker choose whether to take orders, after checking the seller state from the
 * server. On create, loadSellerInfo fetches seller info for the stored sid and phone. A re-login
 * flag forces logout through a non-cancelable dialog. Otherwise, an unsigned worker is shown a
 * sign-in dialog over the success layout. The two choice texts call setWorkCondition with "1" or
 * "0", which posts the choice and, on success, reports it to the plugin host and moves to
 * MainActivity.
 */
package com.ralsario.baomu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.baomu.data.CacheManager;
import com.ralsario.baomu.data.LocalDataManager;
import com.ralsario.baomu.bean.SelleriInfoBean;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.utils.CommonUtil;
import com.ralsario.baomu.utils.ServiceController;
import com.ralsario.baomu.utils.SignDialog;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;

import ralsario.customalertdialog.CustomAlertDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

import login.common.zyapp.com.zyapplication.util.TokenUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择工作状态页面
 */
public class SelectWorkStateActivity extends BaseActivity {

    private TextView acceptOrderText;  //接单
    private TextView declineOrderText; //不接单
    private SignDialog signDialog;
    private RelativeLayout signSuccessLayout; // 签到成功对话框的最外层布局
    private Context context;
    /**
     * Filled from the "data" object of the seller-info response and read only inside its success
     * callback.
     */
    private SelleriInfoBean sellerInfo;

    private void loadSellerInfo() {//获取商户信息
        long sid = UserUtil.getSID(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", Long.toString(sid));
        params.put("mobile", UserUtil.getLoginPhone(getApplicationContext()));
        NetworkProxy.getInstance().getProxy(context, params,
                "https://service.example//api/sys/sellerinfo", new SelleriInfoBean(),
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        // Only a non-null result with code 0 is parsed. Any other result leaves
                        // the screen as it is, with no message.
                        if (commonBean != null && commonBean.getCode() == 0) {
                            JSONObject objData;
                            try {
                                // The raw HTTP result is parsed as JSON, and its "data" string is
                                // deserialized into SelleriInfoBean with Gson.
                                objData = new JSONObject(commonBean.getsHttpResult());
                                Type type = new TypeToken<SelleriInfoBean>() {
                                }.getType();
                                Gson gson = new Gson();
                                sellerInfo = gson.fromJson(objData.getString("data"),
                                        type);

                                String reLoginStateMsg = sellerInfo.getReLoginStateMsg();
                                // The re-login state is checked before the sign-in state, so a
                                // worker who must log out never sees the sign-in dialog.
                                if (sellerInfo.getReLoginState() == 1) { // 表示需要退出
                                    // 提示错误信息的弹出框，点击确定就退出到登陆界面
                                    final CustomAlertDialog dialog = new CustomAlertDialog(context);
                                    dialog.setTitle("温馨提示");
                                    // Not cancelable, so only the button can dismiss the dialog
                                    // and run the logout steps.
                                    dialog.setCancelable(false);
                                    dialog.setMessage((CharSequence) reLoginStateMsg);
                                    dialog.setSingleButton("我知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Logout clears local user data and cache for this sid
                                            // and opens LoginActivity. It then stops services,
                                            // removes the MiPush alias, stops the push service,
                                            // deletes the token cookie and clears the stored login
                                            // state.
                                            long userID = UserUtil.getSID(context);
                                            LocalDataManager.getInstance().clearUserData(userID, context);
                                            CacheManager.getInstance().clearCache(context);
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivity(intent);

                                            ServiceController.getInstance().stopServices();

                                            // 退出登录,注销推送
                                            com.xiaomi.mipush.sdk.MiPushClient.unsetAlias(SelectWorkStateActivity.this, BaoMuApplication.APP_IMEI, null);
                                            PushManager.getInstance().stopService(SelectWorkStateActivity.this);

                                            /** 删除token的cookie **/
                                            TokenUtil.removeCookie();
                                            CommonUtil.clearLoginState(context);
                                        }
                                    });
                                    dialog.show();
                                } else if (sellerInfo.getSignin() == 0) { // 表明未签到
                                    // The success layout is hidden and handed to the sign dialog
                                    // through setBackgroud.
                                    signSuccessLayout.setVisibility(View.GONE);
                                    signDialog = new SignDialog(context, R.style.sign_dialog);
                                    // The response can arrive after the activity has started
                                    // finishing. Showing a dialog then would fail, so it is
                                    // skipped.
                                    if (!isFinishing()) {
                                        signDialog.setBackgroud(signSuccessLayout);
                                        signDialog.setCancelable(false);
                                        signDialog.show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

    }

    private void setWorkCondition(String type) { // type表示是接单还是不接单
        // The non-cancelable progress dialog blocks further taps until the response arrives, and
        // it is dismissed first in every outcome.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        long sid = UserUtil.getSID(this);

        HashMap<String, String> map = new HashMap<>();
        map.put("sid", Long.toString(sid));
        map.put("type", type);
        NetworkProxy.getInstance().getProxy(this, map,
                "https://service.example//api/sys/set/workcondition", new Object(),
                new OnSuccessListener() {

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        progressDialog.dismiss();
                        if (commonBean != null && commonBean.getCode() == 0) {
                            switch (commonBean.getCode()) {
                                case 0: { // 代表请求成功
                                    // Tells the host the chosen state, as the 我的 tab does: 2 takes orders, 1 doesn't.
                                    ((IUserInfoProvider) ProviderHelper.instance().getProvider(IUserInfoProvider.class))
                                            .setNannyWorkCondition("1".equals(type) ? 2 : 1);
                                    // Once the host knows the state, the worker goes to the main
                                    // screen, and this screen is removed from the back stack.
                                    Intent intent = new Intent(SelectWorkStateActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                }

                                case 2: { // 有订单
                                    Toast.makeText(SelectWorkStateActivity.this, "您身上已有订单，请选择暂不接单...", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                default: {
                                    Toast.makeText(SelectWorkStateActivity.this, "系统异常，请稍后再试...", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }

                        } else if (commonBean == null) {
                            // A null bean is treated as no response and gets a network hint.
                            Toast.makeText(SelectWorkStateActivity.this, "请检查你的网络后重新尝试...",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // A non-zero code shows the server's own message.
                            Toast.makeText(SelectWorkStateActivity.this, commonBean.getCodeMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initViews() {
        signSuccessLayout = (RelativeLayout) findViewById(R.id.sign_success); // 签到对话框的最外层布局
        acceptOrderText = (TextView) findViewById(R.id.jiedan);  // 接单
        declineOrderText = (TextView) findViewById(R.id.bujiedan); // 暂不接单
    }

    private void bindListeners() {
        acceptOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" means taking orders and "0" means not. In onSuccess these map to host values
                // 2 and 1.
                setWorkCondition("1");
            }
        });

        declineOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkCondition("0");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_work_state);
        context = this;
        initViews();
        bindListeners();
        // The views must exist before loadSellerInfo's callback hides signSuccessLayout or passes
        // it to the sign dialog.
        loadSellerInfo();
    }


}
