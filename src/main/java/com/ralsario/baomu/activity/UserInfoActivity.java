/*
 * Shows one seller's profile and lets the user call the listed shop number. onCreate stores the
 * activity as context, finds the views and sets the back-button handlers, then chooses a data
 * source. A Serializable bean passed under the "userInfo" intent extra is bound at once; otherwise
 * loadSellerInfo fetches the profile using the stored sid and login phone. bindData fills the text
 * fields and installs the call handler, which confirms in a dialog, checks the call permission and
 * then dials. A null response, a null parse result or an error code shows a retry view that
 * repeats the request.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.SelleriInfoBean;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.utils.CommonUtil;
import com.ralsario.baomu.utils.MyMapUtils;
import com.ralsario.baomu.callback.CallCallback;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.views.RoundImageView;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ralsario.customalertdialog.CustomAlertDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {


    private RelativeLayout backLayout;
    private ImageView backImage;
    private View loadView;
    private RoundImageView photoView;
    private TextView nameView, ageView, provinceView, workExperienceView, liveInHomeView, salaryView, phoneView, callView, workContentView;
    /**
     * Profile being shown. It is set either from the intent or from the parsed response, and
     * bindData and the call dialog read it.
     */
    private SelleriInfoBean sellerInfo;
    /**
     * Created on the first tap of the call text and reused afterwards, so its message keeps the
     * number read at that time.
     */
    private CustomAlertDialog callDialog;
    /**
     * Assigned in onCreate before initData runs; loadSellerInfo and the permission check read it,
     * so it must be set before any fetch starts.
     */
    private Context context;


    private void initViews() {
        photoView = (RoundImageView) findViewById(R.id.user_info_photo);
        nameView = (TextView) findViewById(R.id.user_info_name);
        ageView = (TextView) findViewById(R.id.user_info_age);
        provinceView = (TextView) findViewById(R.id.user_info_province);
        workExperienceView = (TextView) findViewById(R.id.user_info_jingyan);
        liveInHomeView = (TextView) findViewById(R.id.user_info_zhujia);
        salaryView = (TextView) findViewById(R.id.user_info_xinzi);
        phoneView = (TextView) findViewById(R.id.user_info_phone);
        callView = (TextView) findViewById(R.id.user_info_call);
        workContentView = (TextView) findViewById(R.id.user_info_yixiang);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        backImage = (ImageView) findViewById(R.id.img_back);
        loadView = findViewById(R.id.load_view);
        // The error-code branch below does not replace the failure text, so this initial prompt is
        // what it shows.
        UI_Helper.changeFailText(loadView, "获取信息失败,可点击图片刷新");
    }


    private void initData() {
        Intent intent = getIntent();
        // A passed bean skips the network entirely, and bindData runs with it at once.
        if (intent != null && intent.hasExtra("userInfo")) {
            sellerInfo = (SelleriInfoBean) intent.getExtras()
                    .getSerializable("userInfo");
            bindData();
        } else {
            loadSellerInfo();
        }
    }

    private void loadSellerInfo() {
        UI_Helper.showLoading(loadView);
        //载入卖家信息
        long sid = UserUtil.getSID(context);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sid", Long.toString(sid));
        map.put("mobile", UserUtil.getLoginPhone(getApplicationContext()));
        NetworkProxy.getInstance().getProxy(context, map,
                "https://service.example//api/sys/sellerinfo",
                new SelleriInfoBean(), new OnSuccessListener() {

                    @Override
                    public void onSuccess(CommonBean bean) {
                        // There are three outcomes. Code 0 parses and binds. A null bean is
                        // treated as a connection problem. Any other code shows the server's
                        // message as a toast. Each failure path sets the failure view's click to
                        // call loadSellerInfo again.
                        if (bean != null && bean.getCode() == 0) {

                            try {
                                JSONObject obj = new JSONObject(
                                        bean.getsHttpResult());
                                Type type = new TypeToken<SelleriInfoBean>() {
                                }.getType();
                                Gson gson = new Gson();
                                // Only the "data" member is handed to Gson; the outer object just
                                // wraps it.
                                sellerInfo = gson.fromJson(obj.getString("data"), type);
                                // A null result means there is nothing to bind, so the retry view
                                // is shown instead of calling bindData without a profile.
                                if (sellerInfo != null) {
                                    bindData();
                                    // The loading view is hidden only after bindData has filled
                                    // the fields.
                                    UI_Helper.hideLoad_Helper(loadView);
                                } else {
                                    UI_Helper.changeFailText(loadView, "获取数据失败，请点击图片刷新");
                                    UI_Helper.showFaild(loadView, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadSellerInfo();
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (bean == null) {
                            UI_Helper.changeFailText(loadView, "请检查你的网络连接");
                            UI_Helper.showFaild(loadView, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadSellerInfo();
                                }
                            });
                        } else {
                            Toast.makeText(context,
                                    bean.getCodeMsg(), Toast.LENGTH_SHORT).show();
                            UI_Helper.showFaild(loadView, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadSellerInfo();
                                }
                            });
                        }
                    }
                }
        );
    }

    private void bindData() {
        // Picasso loads the photo URL asynchronously into the round image view; the other fields
        // below are set synchronously.
        Picasso.with(UserInfoActivity.this).load(sellerInfo.getPic())
                .into(photoView);
        nameView.setText(sellerInfo.getName());
        ageView.setText(Integer.toString(sellerInfo.getAge()));
        provinceView.setText(sellerInfo.getProvince());
        // Work age is an int, so it is converted to text and given a fixed unit suffix.
        workExperienceView.setText(Integer.toString(sellerInfo.getWorkage()) + "年");
        liveInHomeView.setText(sellerInfo.getIslivehomestr());
        salaryView.setText(sellerInfo.getExpectpaystr());
        phoneView.setText(Long.toString(sellerInfo.getMobile()));
        // Work points are joined with a pipe between items and none at the end, so [a, b, c]
        // becomes a|b|c. Without a list, the field keeps its layout text.
        if (sellerInfo.getWorkpoint() != null) {
            StringBuffer section = new StringBuffer();
            for (int i = 0; i < sellerInfo.getWorkpoint().size(); i++) {
                section.append(sellerInfo.getWorkpoint().get(i));
                if (i != sellerInfo.getWorkpoint().size() - 1) {
                    section.append("|");
                }
            }
            workContentView.setText(section.toString());
        }
        callView.setText(sellerInfo.getShoptel());
        // This listener replaces the empty one set in bindListeners, because onCreate calls
        // bindListeners before initData.
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (callDialog == null) {
                    callDialog = new CustomAlertDialog(UserInfoActivity.this);
                    callDialog.setTitle("提示");
                    callDialog.setMessage((CharSequence) ("是否呼叫" + sellerInfo.getShoptel()));

                    callDialog.setCancelButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            callDialog.dismiss();

                        }
                    });
                    callDialog.setOkButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            callDialog.dismiss();
                            // The number is read from callView at tap time, so it is the shop
                            // number the user saw on screen, not a fresh read of the bean.
                            String phoneNum = callView.getText()
                                    .toString();
                            final Intent callIntent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + phoneNum));
                            // ACTION_CALL dials directly and the platform allows it only with the
                            // call permission, so the intent is started only inside the callback
                            // passed to CommonUtil.checkCallPermission.
                            CommonUtil.checkCallPermission(context, new CallCallback() {
                                @Override
                                public void callListener() {
                                    startActivity(callIntent);
                                }
                            });
                        }
                    });
                }
                callDialog.show();

                // An event is reported on every tap of the call text, whether or not the user goes
                // on to confirm.
                LogCollector.reportWidgetEvent(
                        "userinfo_manager_call",
                        new MyMapUtils().put("buttonName", "个人信息页 - 【门店店长电话】按钮"),
                        null, null);
            }
        });
    }

    private void bindListeners() {
        // Empty listener; bindData installs the real one once a profile is available, and until
        // then a tap on the number does nothing.
        callView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        // Swaps the back icon while it is pressed. Returning false lets the touch continue to the
        // click listener above, so finish still runs.
        backLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        backImage.setBackgroundResource(R.drawable.clickback);
                        break;
                    case MotionEvent.ACTION_UP:
                        backImage.setBackgroundResource(R.drawable.back);
                        break;
                }
                return false;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set first because initData may start loadSellerInfo, which passes it to the
        // network proxy.
        context = this;
        setContentView(R.layout.activity_user_info);
        initViews();
        bindListeners();
        initData();
    }

}
