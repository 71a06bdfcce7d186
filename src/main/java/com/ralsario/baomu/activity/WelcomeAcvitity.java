/*
 * Splash screen that checks for an app update and then sends the worker to login, work-state
 * selection or the main screen. checkUpdate sends the app version. A missing answer, bad JSON or
 * no newer version goes straight to workState. Otherwise UpdateManager runs in force or remind
 * mode and either continues to workState or finishes the activity. workState fetches seller info
 * by the stored sid and mobile and turns the seller state into message codes 1, 2 or 3 for
 * MyHandler, and each target screen starts and then finishes this one.
 */
package com.ralsario.baomu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.SelleriInfoBean;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.updatelib.UpdateConfig;
import com.ralsario.updatelib.UpdateManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Assert")
public class WelcomeAcvitity extends BaseActivity {

    /**
     * MyHandler is static and holds the activity only weakly, so queued messages do not keep a
     * finished splash screen alive. Messages arriving after it is collected do nothing.
     */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_acvitity);
        checkUpdate();
    }

    private static class MyHandler extends Handler {

        private final WeakReference<WelcomeAcvitity> mActivity;

        public MyHandler(WelcomeAcvitity activity) {
            mActivity = new WeakReference<WelcomeAcvitity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeAcvitity activity = mActivity.get();
            if (activity != null) {
                // Message codes: 1 opens login, 2 opens work-state selection and 3 opens the main
                // screen.
                switch (msg.what) {
                    case 1:
                        activity.startLoginActivity();
                        break;
                    case 2:
                        activity.statrSelectWorkStateActivity();
                        break;
                    case 3:
                        activity.startMainActivity();
                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * TODO <检查更新>
     */
    public void checkUpdate() {
        HashMap<String, String> request = new HashMap<>();
        request.put("version", APPConfig.appVersion);
        NetworkProxy.getInstance().getProxy(this, request, APPConfig.URLS.URLS_CHECK, null, new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean bean) {
                UpdateConfig.VersionInfo info = null;
                try {
                    if (bean != null && bean.getCode() == 0) {
                        // Only the "data" field of a code-0 answer is parsed. A JSON error leaves
                        // info null, which the check below treats as "no update".
                        info = new Gson().fromJson(new JSONObject(bean.getsHttpResult()).getString("data"), UpdateConfig.VersionInfo.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // No newer version (or no answer): the start goes on.
                if (info == null || !info.isNewVersion()) {
                    workState();
                    return;
                }
                UpdateConfig.getInstance().setVersionInfo(info);
                // isForce selects MODE_FORCE, otherwise MODE_REMIND. onExit finishes the splash
                // screen without going to any other screen.
                UpdateConfig.getInstance().setMode(info.isForce() ? UpdateConfig.MODE_FORCE : UpdateConfig.MODE_REMIND);
                UpdateManager.getInstance().start(WelcomeAcvitity.this, new UpdateManager.Callback() {
                    @Override
                    public void onContinue() {
                        workState();
                    }

                    @Override
                    public void onExit() {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * TODO <进入登陆页面>
     */
    private void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * TODO <进入选择状态页（上班，下班）>
     */
    private void statrSelectWorkStateActivity() {
        startActivity(new Intent(this, SelectWorkStateActivity.class));
        finish();
    }

    /**
     * TODO <进入首页>
     */
    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * TODO <获取工作信息>
     */
    private void workState() {
        // A stored sid of -1 means no logged-in worker, and the request is then skipped in favour
        // of login.
        long sid = UserUtil.getSID(getApplicationContext());
        HashMap<String, String> request = new HashMap<>();
        request.put("sid", Long.toString(sid));
        request.put("mobile", UserUtil.getLoginPhone(getApplicationContext()));
        if (sid != -1) {
            NetworkProxy.getInstance().getProxy(this, request, "https://housekeeper.example/api/sys/sellerinfo", new SelleriInfoBean(), new OnSuccessListener() {
                @Override
                public void onSuccess(CommonBean bean) {
                    if (bean != null && bean.getCode() == 0) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(bean.getsHttpResult());
                            Type type = new TypeToken<SelleriInfoBean>() {
                            }.getType();
                            //获取当前的服务人员信息
                            SelleriInfoBean selleriInfoBean = new Gson().fromJson(jsonObject.getString("data"), type);
                            if (null != selleriInfoBean) {
                                Message msg = new Message();
                                // Mapping: state 1 with signin 0 sends 2 (choose work state);
                                // state 1 with any other signin sends 3; state 2 sends 3; state 0
                                // sends 1. For example, state 1 and signin 1 opens the main
                                // screen. Any other state sends no message and the splash stays.
                                if (selleriInfoBean.getSellerState() == 1) {
                                    if (selleriInfoBean.getSignin() == 0) {
                                        msg.what = 2;
                                    } else {
                                        msg.what = 3;
                                    }
                                    handler.sendMessage(msg);
                                } else if (selleriInfoBean.getSellerState() == 2) {
                                    msg.what = 3;
                                    handler.sendMessage(msg);
                                } else if (selleriInfoBean.getSellerState() == 0) {
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                //当前的员工信息为空跳转到登陆页面
                                startLoginActivity();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            startLoginActivity();
                        }
                    } else {
                        // A null bean or a nonzero code also leads to login through message 1.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                }
            });
        } else if (sid == -1) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
