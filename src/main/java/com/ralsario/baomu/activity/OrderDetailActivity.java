/*
 * Shows one order's detail to a worker. The order id comes from the launching intent, and the
 * detail endpoint's response has its data object parsed into an OrderDetailBean while its formdata
 * array is kept raw. setDetailData fills the fixed fields from the bean. setDynamicView then fills
 * llDynamicContent with a grab, cancel, result or signing view, chosen by intent extras or by the
 * order state. When a grab succeeds, a background thread posts message 1 to MyHandler, which
 * refetches through getDetailDataAgain, switches the page to the booking state and appends a
 * cancel view. initViews and getIntentData must run before getData, because the network callbacks
 * touch the views and send orderId.
 */
package com.ralsario.baomu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.baomu.OrderDetailDynamicView.CancelOrderView;
import com.ralsario.baomu.OrderDetailDynamicView.GrabButtonView;
import com.ralsario.baomu.OrderDetailDynamicView.OrderSuccessView;
import com.ralsario.baomu.OrderDetailDynamicView.SignInfoView;
import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.OrderDetailBean;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.DensityUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.MyMapUtils;
import com.ralsario.baomu.utils.PhonePopWin;
import com.ralsario.baomu.views.WarpLinearLayout;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    public final static String ACTIVITY = "com.ralsario.baomu.activity.OrderDetailActivity";

    private String orderId;
    private LinearLayout llDynamicContent, llBrokerInfo;
    /**
     * Raw formdata array from the latest successful detail response, handed unchanged to
     * OrderSuccessView and SignInfoView.
     */
    private JSONArray jsonArray;
    private View loadView, errorView;
    private LinearLayout interviewContent, llWholeContent, rlCallBroker;

    private TextView serviceDistance, orderNumber, orderType, clientDemand, workHour, workHourValue,
            orderServiceContent, orderWage, currentState;
    private WarpLinearLayout layout_content_tag;
    private TextView servicetime, inteviewTime, intevireAddress, borkerInfo, serviceAddress;
    private ImageView stateSign, hurrySign;

    /**
     * Latest parsed response, null until the first success. setDetailData and setDynamicView
     * dereference it, so they are only called inside the success callbacks after parsing.
     */
    private OrderDetailBean orderDetailBean;
    private Button backButton;

    private RalsarioLogoProgressBar ralsarioLogoProgressBar;
    /**
     * Assigned only in the notice-center branch of setDynamicView. changeOrderDetail hides it, and
     * that method is reached only through message 1, which only that branch's listener sends.
     */
    private GrabButtonView grabButtonView;
    private CancelOrderView cancelOrderView;

    /**
     * Set to this in onCreate before any request starts; the callbacks and MyHandler reach it
     * through the activity.
     */
    private Context mContext;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and may touch views even when sent from a worker thread.
     */
    private MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * Holds the activity weakly so a queued message does not keep a finished activity alive;
         * once it is collected, get() returns null and the message is dropped.
         */
        private final WeakReference<OrderDetailActivity> mActivity;

        public MyHandler(OrderDetailActivity activity) {
            mActivity = new WeakReference<OrderDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final OrderDetailActivity activity = mActivity.get();
            // Only message 1, sent after a successful grab, is handled: the page data is refetched
            // and a cancel view is appended after the views already in the container.
            if (activity != null && msg.what == 1) {
                activity.getDetailDataAgain();
                activity.cancelOrderView = new CancelOrderView(activity.mContext, activity.orderId,
                        new CancelOrderView.confirmClick() {
                            @Override
                            public void refreshData() {
                                // Confirming the cancel sets the state text to 预约失败 and hides this
                                // cancel view without reloading anything.
                                activity.currentState.setText("预约失败");
                                activity.cancelOrderView.setVisibility(View.GONE);
                            }
                        });
                activity.llDynamicContent.addView(activity.cancelOrderView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Stored before initViews so the refresh button and every later callback can use it.
        mContext = this;
        initViews();
        getIntentData();
        getData();
        setListener();
    }

    /**
     * Runs after the refetch that follows a grab: it hides the grab button and reruns
     * setDetailData, which sets currentState from the bean again, so the server's state string is
     * what finally shows. setDynamicView is not rerun, so the dynamic area keeps the hidden grab
     * button plus the cancel view MyHandler added.
     */
    private void changeOrderDetail() {
        currentState.setText("预约中");
        // 预约成功后隐藏操作按钮
        grabButtonView.setVisibility(View.GONE);
        workHour.setText("服务时长 ");
        // 重新加载详细页面信息
        setDetailData();
    }

    /**
     * Both clicks share clickListener, which tells them apart by view id.
     */
    private void setListener() {
        rlCallBroker.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every full load comes here: onCreate, the error view's refresh button and the state-108
     * cancel confirmation. The 10 s delayed hide is a fallback so the logo bar disappears even if
     * the request never answers.
     */
    public void getData() {
        ralsarioLogoProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                ralsarioLogoProgressBar.setVisibility(View.GONE);
            }
        }, 10000);
        ralsarioLogoProgressBar.startInitAnimation(800);
        getDetailData();
    }

    /**
     * Same request as getDetailData, used after a grab. It replaces jsonArray and orderDetailBean
     * but only refreshes the fixed fields through changeOrderDetail, leaving the progress bar,
     * error view and dynamic views alone.
     */
    private void getDetailDataAgain() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderId);
        NetworkProxy.getInstance().getProxy(mContext, params,
                "https://service.example/api/worker/order/detail", null,
                new OnSuccessListener() {

                    @Override
                    public void onSuccess(CommonBean bean) {
                        // Code 0 means success. A null bean is reported as a network problem; any
                        // other code shows the server's message.
                        if (bean != null && bean.getCode() == 0) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(bean.getsHttpResult());
                                JSONObject data = jsonObject.getJSONObject("data");
                                jsonArray = data.getJSONArray("formdata");
                                orderDetailBean = new Gson().fromJson(data.toString(),
                                        new TypeToken<OrderDetailBean>() {
                                        }.getType());
                                // 点击获取订单成功后，改变详细界面信息
                                changeOrderDetail();

                            } catch (JSONException e) {
                                // A parse failure here is only logged, and the page keeps showing
                                // its previous data.
                                e.printStackTrace();
                            }
                        } else {
                            MyHelp.ShowAlertMsg(mContext, bean == null ? "请检查您的网络连接" : bean.getCodeMsg());
                        }
                    }
                });
    }

    /**
     * First load. setDetailData must run before setDynamicView, because the latter overrides some
     * of its values, such as the work hour value and the interview section for state 101.
     */
    private void getDetailData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderId);
        NetworkProxy.getInstance().getProxy(mContext, params,
                "https://service.example/api/worker/order/detail", null,
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        if (bean != null && bean.getCode() == 0) {
                            // On success the bar plays its loaded animation and is hidden 1.5 s
                            // later, well before the 10 s fallback from getData.
                            ralsarioLogoProgressBar.startLoadedAnimation(100);
                            ralsarioLogoProgressBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ralsarioLogoProgressBar.setVisibility(View.GONE);
                                }
                            }, 1500);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(bean.getsHttpResult());
                                JSONObject data = jsonObject.getJSONObject("data");
                                // getJSONArray throws JSONException when formdata is missing or
                                // not an array; that lands in the catch and shows the error view
                                // instead of the content.
                                jsonArray = data.getJSONArray("formdata");
                                orderDetailBean = new Gson().fromJson(data.toString(),
                                        new TypeToken<OrderDetailBean>() {
                                        }.getType());

                                setDetailData();
                                setDynamicView();

                                // The content area appears only after both setup methods finished
                                // without a JSON error.
                                llWholeContent.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                errorView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (errorView != null) {
                                errorView.setVisibility(View.VISIBLE);
                            }
                            MyHelp.ShowAlertMsg(mContext, bean == null ? "请检查您的网络连接" : bean.getCodeMsg());
                        }
                    }
                });
    }

    /**
     * Every branch of setDynamicView that adds a view calls this first, so a reload does not stack
     * duplicate views.
     */
    private void removeViews() {
        if (llDynamicContent.getChildCount() > 0) {
            llDynamicContent.removeAllViews();
        }
    }

    private void setDynamicView() {
        // A launch from the notice center is marked by both the isgrab and grabstate extras. Such
        // a launch always gets a grab button and returns early, whatever the order state.
        boolean isFromNoticeCenter = (getIntent().hasExtra("isgrab") && getIntent().hasExtra(
                "grabstate"));

        // 来自消息中心的视图特殊化
        if (isFromNoticeCenter) {
            removeViews();// 这里一定要先清空在真正添加额外视图
            workHour.setText("服务时长 ");
            // Overwrites the contract-days value that setDetailData just wrote with the bean's
            // worklong.
            workHourValue.setText(orderDetailBean.getWorklong());
            // grabstate 1 gets a plain grab button. Any other value, including the default 0, gets
            // one whose success listener posts message 1 from a new thread; the handler then
            // refetches on the main thread.
            int visitState = getIntent().getIntExtra("grabstate", 0);
            if (visitState == 1) {
                grabButtonView = new GrabButtonView(mContext, orderId, visitState);
                llDynamicContent.addView(grabButtonView);
            } else {
                grabButtonView = new GrabButtonView(mContext, orderId, visitState);
                grabButtonView.setListener(new GrabButtonView.GrabSuccessListener() {
                    @Override
                    public void refreshData() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        }).start();
                    }
                });
                llDynamicContent.addView(grabButtonView);
            }
            return;
        }

        // 108 adds the cancel view, 104 and 103 the interview view, 105 and 107 the signing view.
        // The other listed states just clear the container and adjust visibility or state text. The
        // default branch clears the container only for 30 and leaves it as it is for any other value.
        switch (orderDetailBean.getOrderstate()) {

            case 108:
                removeViews();
                cancelOrderView = new CancelOrderView(mContext, orderId,
                        new CancelOrderView.confirmClick() {
                            @Override
                            public void refreshData() {
                                getData();
                            }
                        });
                llDynamicContent.addView(cancelOrderView);
                break;
            case 101:
            case 104:
            case 103:
                // State 101 forces the broker and interview sections visible, even when
                // setDetailData hid the interview section for lacking a time and address. It adds
                // no dynamic view.
                if (orderDetailBean.getOrderstate() == 101) {
                    llBrokerInfo.setVisibility(View.VISIBLE);
                    interviewContent.setVisibility(View.VISIBLE);
                }
                removeViews();
                // States 104 and 103 show the result view, built from the bean, the formdata array
                // and the penalty prompt.
                if (orderDetailBean.getOrderstate() != 101) {
                    llDynamicContent.addView(new OrderSuccessView(mContext, orderDetailBean, jsonArray,
                            orderDetailBean.getPunishpromt()));
                }
                // State 103 also swaps in the not-selected marker and text, replacing the server
                // state text that setDetailData set.
                if (orderDetailBean.getOrderstate() == 103) {
                    // 设置没选上的公共效果
                    stateSign.setImageResource(R.drawable.common_order_noselected);
                    currentState.setText("没选上");
                }
                break;
            case 105:
            case 106:
            case 107:
                removeViews();
                // State 106 only clears the container; 105 and 107 show the signing view.
                if (orderDetailBean.getOrderstate() != 106)
                    llDynamicContent.addView(new SignInfoView(mContext, jsonArray, orderDetailBean,
                            orderDetailBean.getPunishpromt()));
                break;

            case 102:

                removeViews();
                // State 102 also shows the call-broker row alongside the not-selected marker.
                llBrokerInfo.setVisibility(View.VISIBLE);
                rlCallBroker.setVisibility(View.VISIBLE);
                stateSign.setImageResource(R.drawable.common_order_noselected);
                currentState.setText("没选上");
                break;
            default:
                if (orderDetailBean.getOrderstate() == 30) {
                    removeViews();
                    llBrokerInfo.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * 设置详细数据
     */
    private void setDetailData() {
        currentState.setText(orderDetailBean.getOrderstatestr());
        // Wages fall back to the interview string when empty, when they are the literal text null,
        // or when they contain 面议. Otherwise both the half-width ¥ and the full-width ￥ are
        // stripped and one ¥ is prefixed, so ￥5000 becomes ¥5000.
        if (TextUtils.isEmpty(orderDetailBean.getWages())
                || orderDetailBean.getWages().equals("null")
                || orderDetailBean.getWages().contains("面议")) {
            orderWage.setText(R.string.wages_interview);
        } else {
            String wages = "¥"
                    + orderDetailBean.getWages().replaceAll("¥", "").replaceAll("￥", "");

            SpannableString ss = new SpannableString(wages);
            // 字体大小
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 9.0F));
            // The size span covers only index 0, the currency sign, at 9 dp converted to pixels;
            // the colour span covers the whole string.
            ss.setSpan(ass, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(
                    R.color.common_order_detail_stytle_color));
            ss.setSpan(span, 0, wages.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            orderWage.setText(ss);
        }
        // 装载内容标签
        String content = orderDetailBean.getWorkcontent();
        // Tags are cleared before rebuilding, so a second call, as from changeOrderDetail, does
        // not duplicate them.
        layout_content_tag.removeAllViews();
        if (TextUtils.isEmpty(content) || content.equals("null")) {
            layout_content_tag.setVisibility(View.GONE);
            orderServiceContent.setVisibility(View.GONE);
        } else {
            // Semicolons are treated like commas, so a;b,c yields three labels: a, b and c.
            // String.split drops trailing empty pieces, so a,b, yields two.
            content = content.replaceAll(";", ",");
            String[] preListString = content.split(",");
            int length = preListString.length;
            TextView textView = null;
            for (int i = 0; i < length; i++) {
                // Each label is inflated without a parent and then added to the wrapping layout.
                textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.text_label,
                        null, false);
                textView.setText(preListString[i]);
                layout_content_tag.addView(textView);
            }
        }
        // 服务时间
        servicetime.setText(orderDetailBean.getServicetime());
        // 面试时间
        inteviewTime.setText(orderDetailBean.getInterviewtime());
        // 面试地址
        intevireAddress.setText(orderDetailBean.getInterviewaddr());

        // 经纪人
        borkerInfo.setText(orderDetailBean.getBroker() + " " + orderDetailBean.getBrokermobile());
        // 加急
        if (orderDetailBean.getUrgentFlag() == 1) {
            // The urgent marker is only ever made visible here, never hidden.
            hurrySign.setVisibility(View.VISIBLE);
        }
        // 服务地址
        serviceAddress.setText(orderDetailBean.getServiceaddre());

        serviceDistance.setText(orderDetailBean.getDistance());
        // 客户要求
        if (!TextUtils.isEmpty(orderDetailBean.getCustomerWant())) {
            // Shown only when a customer requirement exists; otherwise the view keeps whatever
            // visibility the layout gave it.
            clientDemand.setVisibility(View.VISIBLE);
            clientDemand.setText(orderDetailBean.getCustomerWant());
        }

        // 工作时长
        workHourValue.setText(orderDetailBean.getContractDays());
        // 订单号
        orderNumber.setText(orderDetailBean.getOrderIdStr());
        // 订单类型
        if (!TextUtils.isEmpty(orderDetailBean.getNannytypestr())) {
            // The nanny type is appended after a space only when present: order type A with nanny
            // type B shows as A B.
            orderType.setText(orderDetailBean.getOrdertypestr() + " "
                    + orderDetailBean.getNannytypestr());
        } else {
            orderType.setText(orderDetailBean.getOrdertypestr());
        }

        // The interview section is shown if either the time or the address is non-empty and hidden
        // otherwise; setDynamicView may show it again for state 101.
        if (!TextUtils.isEmpty(orderDetailBean.getInterviewtime())
                || !TextUtils.isEmpty(orderDetailBean.getInterviewaddr())) {
            interviewContent.setVisibility(View.VISIBLE);
        } else {
            interviewContent.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each view field once. This must happen before any request, because the callbacks set
     * text on these views without null checks.
     */
    private void initViews() {
        llWholeContent = (LinearLayout) findViewById(R.id.ll_whole_content);
        orderType = (TextView) findViewById(R.id.tv_order_type_str);
        clientDemand = (TextView) findViewById(R.id.tv_client_demand_str);
        workHourValue = (TextView) findViewById(R.id.tv_work_hour_str);
        workHour = (TextView) findViewById(R.id.tv_work_hour);
        orderNumber = (TextView) findViewById(R.id.tv_order_number_value);
        currentState = (TextView) findViewById(R.id.tv_current_state);
        backButton = (Button) findViewById(R.id.common_title_left_bt);
        serviceAddress = (TextView) findViewById(R.id.tv_service_address_str);
        serviceDistance = (TextView) findViewById(R.id.tv_service_distance);
        loadView = findViewById(R.id.ui_help_order_detail);
        // 存放动态视图的容器
        llDynamicContent = (LinearLayout) findViewById(R.id.ll_order_detail);
        // 服务内容标签
        layout_content_tag = (WarpLinearLayout) findViewById(R.id.layout_content_tag);
        // 服务时间
        servicetime = (TextView) findViewById(R.id.tv_servicetime_str);
        // 面试时间
        inteviewTime = (TextView) findViewById(R.id.tv_interview_time);
        // 面试地址
        intevireAddress = (TextView) findViewById(R.id.tv_interview_address);
        // 经纪人
        borkerInfo = (TextView) findViewById(R.id.tv_broker_info);
        // 服务状态
        stateSign = (ImageView) findViewById(R.id.iv_orderstate_sign);
        // 加急
        hurrySign = (ImageView) findViewById(R.id.iv_hurry);

        interviewContent = (LinearLayout) findViewById(R.id.ll_inteview_plan);
        llBrokerInfo = (LinearLayout) findViewById(R.id.ll_broker_info);

        // 服务内容和工资详情
        orderServiceContent = (TextView) findViewById(R.id.tv_orderdetail_servicecontent);
        orderWage = (TextView) findViewById(R.id.tv_wage);
        // 打电话
        rlCallBroker = (LinearLayout) findViewById(R.id.rl_call_broker);

        ralsarioLogoProgressBar = (RalsarioLogoProgressBar) findViewById(R.id.pb);

        errorView = findViewById(R.id.orderdetail_errorview);
        View button = findViewById(R.id.bt_connect_refresh);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retry does nothing while MyHelp reports no network. Otherwise the error view is
                // hidden and a full load restarts.
                if (MyHelp.isNetworkAvailable(mContext)) {
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    getData();
                }
            }
        });
    }

    private void getIntentData() {
        // orderId stays null when the intent carries no orderid extra.
        if (getIntent() != null && getIntent().hasExtra("orderid")) {
            orderId = getIntent().getStringExtra("orderid");
        }
    }

    /**
     * Shared by the back button and the call-broker row, distinguished by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.common_title_left_bt:
                    finish();
                    break;

                case R.id.rl_call_broker:
                    // 打电话,点击给予了一个弹框提示。
                    PhonePopWin.Builder builder = new PhonePopWin.Builder(mContext,
                            new PhonePopWin.OnPhoneListener() {

                                @Override
                                public void onPhoneCompleted(String number) {
                                    final Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:"
                                            + orderDetailBean.getBrokermobile()));
                                    MyHelp.showCallDialog(mContext, new CallDialogListener() {
                                        @Override
                                        public void callListener() {
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    // Toasts the number string the popup passes back.
                                    Toast.makeText(mContext, number, Toast.LENGTH_SHORT).show();
                                }
                            }).textCancle("取消").textNumber("联系经纪人")
                            .colorCancle(Color.parseColor("#525a66"))
                            .colorNumber(Color.parseColor("#e84345")).btCancle(19).btNumber(19);

                    PhonePopWin popWin = builder.build();
                    // mContext is this activity, so the cast holds.
                    popWin.showPopWin((Activity) mContext);

                    // Reported in the same click right after the popup is shown, so the event is
                    // recorded whether or not a call follows.
                    LogCollector.reportWidgetEvent("detail_order_call_broker",
                            new MyMapUtils().build("call_broker", orderDetailBean.getBrokermobile())
                                    .put("buttonName", "详情页【联系经纪人】按钮"),
                            null, null);

                    break;

                default:
                    break;
            }
        }
    };

}
