/*
 * Confirms one stage of a worker's order, picked by the integer orderstate extra: 4 for sign-up
 * (up-house), 2 for first-month service, 1 for sign-down (down-house). onCreate reads the intent,
 * inflates the layout for that stage, binds its views and at once fetches the stage's confirm info
 * through NetworkProxy, or shows a retry view when offline. The fetched data fills the views; the
 * up and down stages then need a date from a DatePickerPopWin (and, for down-house, maybe a
 * reason) before their button is enabled. All requests share the one map field, which starts with
 * orderid and gains keys as each step runs. A successful submit opens a web page at the URL in the
 * response and finishes the activity.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.FirstMonthServiceBean;
import com.ralsario.baomu.bean.WaitUpHouseConfirmBean;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.ActivityInvokeUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.views.CommonTitleView;
import com.ralsario.baomu.views.DatePickerPopWin;
import com.google.gson.Gson;

import ralsario.customalertdialog.CustomAlertDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDownHouseConfirmActivity extends BaseActivity {

    public static final String ACTIVITY = "com.ralsario.baomu.activity.UpDownHouseConfirmActivity";
    private static final String TAG = UpDownHouseConfirmActivity.class.getName();
    private LayoutInflater layoutInflater;
    private View currentView;
    private CommonTitleView mOrder_title;
    private TextView mTv_order_state;
    private TextView mTv_client_name;
    private TextView mTv_client_mobile;
    private LinearLayout mLl_second_item;
    private TextView mTv_second_item;
    private TextView mTv_book_start_time;
    private LinearLayout mLl_third_item;
    private TextView mTv_contract_time;
    private RelativeLayout mRl_up_house;
    private TextView mTv_up_house_time;
    private TextView mTv_service_address;
    private ImageView mImageView;
    private TextView mTv_tips1;
    private TextView mTv_tips2;
    private Button mBt_grab;
    private int orderstate;
    private CommonTitleView mFirstOrder_title;
    private TextView mFirstTv_order_state;
    private TextView mFirstTv_client_name;
    private TextView mFirstTv_client_mobile;
    private View mFirstFirst_line;
    private TextView mFirstTv_sign_time;
    private TextView mFirstTv_book_service_time;
    private TextView mFirstTv_actual_service_days;
    private TextView mFirstTv_payroll;
    private TextView mFirstTv_offer_salary;
    private ImageView mFirstImageView;
    private TextView mFirstTv_tips1;
    private TextView mFirstTv_tips2;
    private Button mFirstBt_grab;
    /**
     * Last accepted picker date, as the picker's dateDesc string; read by both the sign-up and the
     * sign-down submit, whichever stage is shown.
     */
    private String selectTime;
    private View mUp_house_load_view;
    private View mFirst_load_view;
    private View mDown_load_view;
    private RalsarioLogoProgressBar mRalsarioLogoBar;
    private RalsarioLogoProgressBar mFirstRalsarioLogoBar;
    private RalsarioLogoProgressBar mDownRalsarioLogoBar;
    /**
     * Initial date handed to the picker via dateChose; set to the current time only while nextTime
     * is still null, and never from a pick.
     */
    private String lastTime;
    private Context mContext;
    /**
     * Request parameters shared by every call in this activity; keys are only ever added or
     * overwritten, so later requests also carry earlier keys such as orderid, and signUpTime once
     * a sign-up was attempted.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Set to the last accepted pick; once non-null, selectTime stops refreshing lastTime, so later
     * opens of the picker reuse the value from the first open.
     */
    private String nextTime;
    /**
     * Sign-up time from the down-house confirm info; sent as serviceBeginTime when asking the
     * server for service days.
     */
    private String upHouseTime;
    private CommonTitleView mDownOrder_title;
    private TextView mDownTv_order_state;
    private TextView mDownTv_client_name;
    private TextView mDownTv_client_mobile;
    private View mDownFirst_line;
    private TextView mDownTv_book_service_time;
    private RelativeLayout mDownLl_five_item;
    private TextView mDownTv_service_cycle;
    private TextView mDownTv_service_address;
    private TextView mDownTv_down_house;
    private CheckBox mDownCb_client_reason;
    private CheckBox mDownCb_self_reason;
    private ImageView mDownImageView;
    private TextView mDownTv_tips1;
    private TextView mDownTv_tips2;
    private Button mDownBt_grab;
    private LinearLayout mDownLl_actual_service_days;
    private TextView mTv_Actually_offer;
    private View mDown_line;
    private RelativeLayout mDownRl_down_reason;
    private String signUpTime;
    /**
     * Reason id parsed from the chosen reason's JSON key; stays 0 when no reason was offered or
     * chosen, and is sent as its decimal string.
     */
    private int reasonState;
    private String reasonDesc;
    private String orderid;
    /**
     * Server text from the days-and-money reply, shown as the body of the down-house confirm
     * dialog; null until that reply has arrived.
     */
    private String message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Intent data is read only after super.onCreate, and the content view is set inside
        // getIntentData, so an orderstate other than 4, 2 or 1 leaves the activity with no content
        // view.
        super.onCreate(savedInstanceState);
        mContext = this;
        layoutInflater = LayoutInflater.from(this);
        getIntentData();
    }

    /**
     * Entry point for the up-house stage: hides the failure view left from any earlier attempt,
     * then loads online or shows the offline retry view.
     */
    private void getWaitUpHouseData(final RalsarioLogoProgressBar progressBar) {
        mUp_house_load_view.setVisibility(View.GONE);

        if (MyHelp.isNetworkAvailable(mContext)) {
            getUpHouseData(progressBar);
        } else {
            showNoNetWorkView(mUp_house_load_view, mRalsarioLogoBar);
        }
    }

    /**
     * Posts map (holding orderid) to the sign-up confirm-info endpoint; on code 0 the "data" field
     * is parsed with Gson into a WaitUpHouseConfirmBean and bound to the views.
     */
    private void getUpHouseData(final RalsarioLogoProgressBar progressbar) {
        showRalsarioProgressBar(progressbar);
        final String url = "https://api.example/api/worker/order/signUp/confimInfo";
        NetworkProxy.getInstance().getProxy(UpDownHouseConfirmActivity.this, map, url, null, new OnSuccessListener() {


            @Override
            public void onSuccess(CommonBean bean) {
                if (null != bean) {
                    if (bean.getCode() == 0) {
                        try {
                            // The progress bar is hidden only on this success path; a null bean, a
                            // non-zero code or a JSONException leaves it as it is.
                            hideRalsarioProgressBar(progressbar);
                            JSONObject jsonObject = new JSONObject(bean.getsHttpResult());
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            WaitUpHouseConfirmBean waitUpHouseBean = gson.fromJson(data, WaitUpHouseConfirmBean.class);
                            setWaitHouseView(waitUpHouseBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }


    /**
     * Fills the up-house screen and wires its two actions; the picker is bounded by the order's
     * begin and end times, and the confirm button stays disabled until a valid date is picked.
     */
    private void setWaitHouseView(final WaitUpHouseConfirmBean waitBean) {
        mOrder_title.setTitleStr("上户");
        mTv_client_name.setText(waitBean.getCustomerName());
        mTv_client_mobile.setText(waitBean.getCustomerMobile());
        mTv_book_start_time.setText(waitBean.getOrderBeginTime());
        mTv_contract_time.setText(waitBean.getServicePeriod());
        mTv_service_address.setText(waitBean.getServiceAddress());
        mRl_up_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTime("选择上户时间", mTv_up_house_time, false, waitBean.getOrderBeginTime(), waitBean.getOrderEndTime());
            }
        });
        mBt_grab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmUpHouse();
            }
        });
        // Disabling comes after setOnClickListener because that call makes the view clickable
        // again; swapping the order would leave the button live before a date is chosen.
        mBt_grab.getBackground().setAlpha(125);
        mBt_grab.setClickable(false);
    }

    /**
     * Adds the picked date as signUpTime and submits it; on code 0 the response's
     * data.customSignUpUrl is opened in the host web activity and this screen closes.
     */
    private void confirmUpHouse() {
        map.put("signUpTime", selectTime);
        String signUpUrl = "https://api.example/api/worker/order/signUp";
        NetworkProxy.getInstance().getProxy(UpDownHouseConfirmActivity.this, map, signUpUrl, null, new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean bean) {
                if (null != bean) {
                    if (bean.getCode() == 0) {
                        try {
                            JSONObject object = new JSONObject(bean.getsHttpResult());
                            JSONObject data = object.getJSONObject("data");
                            String customSignUpUrl = data.getString("customSignUpUrl");

                            ActivityInvokeUtil.invokeHostWebActivity(mContext, customSignUpUrl, "待上户确认");
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows the date picker and checks the picked day against [startTime, endTime] at day
     * precision; isdownhouse only switches the error texts and whether service days are fetched
     * afterwards.
     */
    private void selectTime(String chooseTitle, final TextView tv_date, final boolean isdownhouse, final String startTime, final String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // The picker's year range starts at the current year and, through maxYear below, spans
        // three years: current, +1 and +2.
        int minYear = calendar.get(Calendar.YEAR);
        if (nextTime == null) {
            lastTime = format.format(new Date());
        }
        new DatePickerPopWin.Builder(UpDownHouseConfirmActivity.this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, int hour, String dateDesc) {
                Date curDate = null;
                Date startDate = null;
                Date endDate = null;
                // A yyyy-MM-dd parse reads only the leading date of a string, so an end time
                // carrying a clock part still counts as midnight of that day.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    curDate = formatter.parse(dateDesc);
                    startDate = formatter.parse(startTime);
                    endDate = formatter.parse(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Bounds are inclusive: a pick on the same day as startDate gives equal times,
                // passes both checks and is accepted.
                if (curDate.getTime() < startDate.getTime()) {
                    if (isdownhouse) {
                        MyHelp.ShowAlertMsg(UpDownHouseConfirmActivity.this, "不能早于上户时间哦");
                    } else {
                        MyHelp.ShowAlertMsg(UpDownHouseConfirmActivity.this, "不能早于预计开始时间哦");
                    }
                } else if (curDate.getTime() > endDate.getTime()) {
                    if (isdownhouse) {
                        MyHelp.ShowAlertMsg(UpDownHouseConfirmActivity.this, "下户时间不能大于今天哦");
                    } else {
                        MyHelp.ShowAlertMsg(UpDownHouseConfirmActivity.this, "不能晚于预计结束时间哦");
                    }

                } else {
                    // Only the up-house button is enabled here; the down-house button waits for
                    // the service-days reply, which decides if a reason is required.
                    if (!isdownhouse) {
                        setNextButtonClick();
                    }
                    // The same accepted value feeds selectTime for submit, the visible label and
                    // nextTime, which keeps the picker's initial date from being reset.
                    selectTime = dateDesc;
                    tv_date.setText(dateDesc);
                    nextTime = dateDesc;
                    if (isdownhouse) {
                        getDays(upHouseTime, dateDesc);
                    }
                }
            }
        }).textConfirm("确认") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(16) // pick view text size
                .minYear(minYear) //min year in loop
                .maxYear(minYear + 2) // max year in loop
                .dateChose(lastTime) // date chose when init popwindow
                .setTitle(chooseTitle)
                .index(1)
                .build().
                showPopWin(UpDownHouseConfirmActivity.this);
    }

    /**
     * Alpha 255 is full opacity, undoing the half-transparent 125 set while the button was
     * disabled.
     */
    private void setNextButtonClick() {
        mBt_grab.getBackground().setAlpha(255);
        mBt_grab.setClickable(true);
    }

    /**
     * Posts the up-house time and the picked down-house day so the server can work out service
     * days; the reply's "show" flag decides whether the worker must pick a reason.
     */
    private void getDays(String upHouseTime, String dateDesc) {
        map.put("serviceBeginTime", upHouseTime);
        map.put("serviceEndTime", dateDesc);
        String downHouseUrl = "https://api.example/api/worker/order/sign/daysAndMoney";

        NetworkProxy.getInstance().getProxy(UpDownHouseConfirmActivity.this, map, downHouseUrl, null, new OnSuccessListener() {


            @Override
            public void onSuccess(CommonBean bean) {
                if (null != bean) {
                    if (bean.getCode() == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(bean.getsHttpResult());
                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));

                            String serviceDays = dataObject.getString("serviceDays");
                            message = dataObject.getString("message");
                            // The service-days text is written into the view bound from
                            // R.id.tv_service_address in the down-house layout.
                            mDownTv_service_address.setText(serviceDays);

                            boolean showReasons = dataObject.getBoolean("show");
                            if (showReasons) {
                                JSONObject object = new JSONObject(dataObject.getString("signDownReason"));
                                dealDownHouse(object);
                            } else {
                                // With no reason to choose, the reason rows are hidden and the
                                // button is enabled at once; reasonState stays 0 and reasonDesc
                                // stays null for the submit.
                                setDownReasonInVisiable();
                                setDownHouseClick();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });


    }

    private void setDownReasonVisiable() {
        mDown_line.setVisibility(View.VISIBLE);
        mDownLl_actual_service_days.setVisibility(View.VISIBLE);
        mDownRl_down_reason.setVisibility(View.VISIBLE);
    }

    private void setDownReasonInVisiable() {
        mDown_line.setVisibility(View.GONE);
        mDownLl_actual_service_days.setVisibility(View.GONE);
        mDownRl_down_reason.setVisibility(View.GONE);
    }

    /**
     * Copies the reason object's keys and values into two parallel lists in iteration order, then
     * binds the first two entries to the two checkboxes; each key is later parsed as an integer
     * reason id.
     */
    private void dealDownHouse(JSONObject object) {
        Iterator<String> it = object.keys();
        final List<String> keyList = new ArrayList<>();
        final List<String> valueList = new ArrayList<>();
        while (it.hasNext()) {
            String key = it.next();
            // A value that fails to read is still added as null, so both lists keep the same
            // length and index i of keyList still matches index i of valueList.
            String value = null;
            try {
                value = object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            keyList.add(key);
            valueList.add(value);
        }

        setDownReasonVisiable();
        mDownCb_client_reason.setText(valueList.get(0));

        mDownCb_client_reason.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // For example a key "3" with a text value sets reasonState to 3 and reasonDesc
                    // to that text before unchecking the other box.
                    reasonState = Integer.parseInt(keyList.get(0));
                    reasonDesc = valueList.get(0);
                    // Unchecking the other box fires its listener with isChecked false, which does
                    // nothing, so the two boxes act as a single choice; unchecking the chosen box
                    // keeps the button enabled.
                    mDownCb_self_reason.setChecked(false);
                    setDownHouseClick();
                }
            }
        });

        mDownCb_self_reason.setText(valueList.get(1));
        mDownCb_self_reason.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reasonState = Integer.parseInt(keyList.get(1));
                    reasonDesc = valueList.get(1);
                    mDownCb_client_reason.setChecked(false);
                    setDownHouseClick();
                }
            }
        });

    }

    private void setDownHouseClick() {
        mDownBt_grab.getBackground().setAlpha(255);
        mDownBt_grab.setClickable(true);
    }

    /**
     * orderid is put into map before setDynamicView runs, which matters because binding a layout
     * starts the first request with map straight away.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("orderid")) {
                orderid = getIntent().getStringExtra("orderid");
                map.put("orderid", orderid);
            }
            if (getIntent().hasExtra("orderstate")) {
                String state = getIntent().getStringExtra("orderstate");
                // orderstate arrives as a string extra and is parsed here; it also picks which
                // fetch the offline retry handler repeats.
                orderstate = Integer.parseInt(state);
                setDynamicView(orderstate);
            }
        }
    }

    /**
     * Each branch inflates a layout, sets it as content and binds its fields; fields of the other
     * two layouts stay null, so only the methods for the chosen stage can run.
     */
    private void setDynamicView(int orderstate) {

        if (orderstate == 4) {
            //上户
            currentView = layoutInflater.inflate(R.layout.activity_up_house_confirm, null);
            setContentView(currentView);
            bindUpHouseView(currentView);
        } else if (orderstate == 2) {
            //首月确认
            currentView = layoutInflater.inflate(R.layout.activity_first_month_service_confirm, null);
            setContentView(currentView);
            bindFirstMonthView(currentView);
        } else if (orderstate == 1) {
            //下户
            currentView = layoutInflater.inflate(R.layout.activity_down_house, null);
            setContentView(currentView);
            bindDownHouseView(currentView);
        }
    }

    /**
     * Entry point for the down-house stage, with the same offline handling as the up-house one.
     */
    private void getDownHouseData(final RalsarioLogoProgressBar progressBar) {
        mDown_load_view.setVisibility(View.GONE);
        if (MyHelp.isNetworkAvailable(mContext)) {
            getDownData(progressBar);
        } else {
            showNoNetWorkView(mDown_load_view, mDownRalsarioLogoBar);
        }
    }

    /**
     * Fetches the down-house confirm info; the reply's data field is parsed as a string and then
     * as JSON.
     */
    private void getDownData(final RalsarioLogoProgressBar progressbar) {
        showRalsarioProgressBar(progressbar);
        final String url = "https://api.example/api/worker/order/signDown/confimInfo";
        NetworkProxy.getInstance().getProxy(UpDownHouseConfirmActivity.this, map, url, null, new OnSuccessListener() {


            @Override
            public void onSuccess(CommonBean bean) {
                if (null != bean) {
                    if (bean.getCode() == 0) {
                        JSONObject object = null;
                        JSONObject json;
                        try {
                            hideRalsarioProgressBar(progressbar);

                            object = new JSONObject(bean.getsHttpResult());
                            json = new JSONObject(object.getString("data"));

                            // Kept before the views are filled so getDays can send it as the
                            // service begin time once a down-house day is picked.
                            upHouseTime = json.getString("signUpTime");

                            setDownHouseView(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the down-house screen; the picker for the down-house day is bounded by the order's
     * begin and end times, and the button opens a confirm dialog carrying the message from the
     * service-days reply.
     */
    private void setDownHouseView(JSONObject json) {

        try {
            mDownOrder_title.setTitleStr("下户确认");
            mDownTv_client_name.setText(json.getString("customerName"));
            mDownTv_client_mobile.setText(json.getString("customerMobile"));
            mDownTv_book_service_time.setText(json.getString("signUpTime"));
            final String startTime = json.getString("orderBeginTime");
            final String endTime = json.getString("orderEndTime");
            mDownLl_five_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectTime("选择下户时间", mDownTv_service_cycle, true, startTime, endTime);

                }
            });
            mDownBt_grab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    final CustomAlertDialog customDialog = new CustomAlertDialog(UpDownHouseConfirmActivity.this);
                    customDialog.setTitle("提示");
                    customDialog.setMessage((CharSequence) message);
                    customDialog.setCancelButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.setOkButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            // The dialog is dismissed before submitting so it is not left on
                            // screen when goDownHouse finishes the activity.
                            goDownHouse();
                        }
                    });
                    customDialog.show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the try block so the button is disabled even if a JSON field is missing; it
        // comes after setOnClickListener, which would otherwise make it clickable again.
        mDownBt_grab.getBackground().setAlpha(125);
        mDownBt_grab.setClickable(false);
    }

    /**
     * Submits the picked day with the chosen reason id and text; on code 0 it opens
     * data.signDownUrl in the host web activity and finishes.
     */
    private void goDownHouse() {
        map.put("signDownTime", selectTime);
        map.put("signDownReasonId", reasonState + "");
        map.put("signDownReasonDesc", reasonDesc);
        String url = "https://api.example/api/worker/order/signDown";
        NetworkProxy.getInstance().getProxy(UpDownHouseConfirmActivity.this, map, url, null, new OnSuccessListener() {


            @Override
            public void onSuccess(CommonBean bean) {
                if (null != bean) {
                    if (bean.getCode() == 0) {
                        try {
                            JSONObject object = new JSONObject(bean.getsHttpResult());
                            String signDownUrl = object.getJSONObject("data").getString("signDownUrl");
                            ActivityInvokeUtil.invokeHostWebActivity(mContext, signDownUrl, "待下户确认");
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Entry point for the first-month stage; unlike the other two stages there is no date to pick
     * and the confirm button is never disabled.
     */
    private void getFirstMonthData(final RalsarioLogoProgressBar progressBar) {
        mFirst_load_view.setVisibility(View.GONE);
        if (MyHelp.isNetworkAvailable(mContext)) {
            getFirstData(progressBar);
        } else {
            showNoNetWorkView(mFirst_load_view, mFirstRalsarioLogoBar);
        }
    }

    private void getFirstData(final RalsarioLogoProgressBar progressbar) {
        showRalsarioProgressBar(progressbar);
        final String url = "https://api.example/api/worker/order/firstMonthComfirmInfo";
        NetworkProxy.getInstance().getProxy(UpDownHouseConfirmActivity.this, map, url, null, new OnSuccessListener() {


            @Override
            public void onSuccess(CommonBean bean) {
                if (null != bean) {
                    if (bean.getCode() == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(bean.getsHttpResult());
                            Gson gson = new Gson();
                            // Gson maps the "data" string onto FirstMonthServiceBean; here the
                            // progress bar is hidden after parsing, so a parse failure leaves it
                            // showing.
                            FirstMonthServiceBean firstMonthBean = gson.fromJson(jsonObject.getString("data"), FirstMonthServiceBean.class);
                            hideRalsarioProgressBar(progressbar);
                            setFirstMonthView(firstMonthBean);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void setFirstMonthView(final FirstMonthServiceBean firstMonthServiceBean) {
        mFirstOrder_title.setTitleStr("首月服务确认");
        mFirstTv_client_name.setText(firstMonthServiceBean.getCustomerName());
        mFirstTv_client_mobile.setText(firstMonthServiceBean.getCustomerMobile());
        mFirstTv_sign_time.setText(firstMonthServiceBean.getSignUpTime());
        mFirstTv_book_service_time.setText(firstMonthServiceBean.getFirstMonthEndTime());
        // Actual service days get the "天" suffix, so a value of 25 is shown as "25天".
        mFirstTv_actual_service_days.setText(firstMonthServiceBean.getActualServiceDays() + "天");
        // mTv_Actually_offer is bound only in bindFirstMonthView, so this view is set only on the
        // first-month layout.
        mTv_Actually_offer.setText(firstMonthServiceBean.getAmount());
        mFirstTv_offer_salary.setText(firstMonthServiceBean.getWorkerInfoFee());
        mFirstBt_grab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmFirstMonthService(firstMonthServiceBean.getFirstMonthEndTime());
            }
        });

    }

    /**
     * Sends the first-month end time received in the confirm info back as firstMonthEndTime; on
     * code 0 it opens data.firstMonthEndUrl and finishes.
     */
    private void confirmFirstMonthService(String firstMonthEndTime) {
        map.put("firstMonthEndTime", firstMonthEndTime);
        final String url = "https://api.example/api/worker/order/firstMonthComfirm";
        NetworkProxy.getInstance().getProxy(UpDownHouseConfirmActivity.this, map, url, null, new OnSuccessListener() {


            @Override
            public void onSuccess(CommonBean bean) {
                if (null != bean) {
                    if (bean.getCode() == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(bean.getsHttpResult());
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            String firstMonthEndUrl = data.getString("firstMonthEndUrl");

                            ActivityInvokeUtil.invokeHostWebActivity(mContext, firstMonthEndUrl, "待首月服务确认");
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Binds the down-house layout's views and then starts loading, so every field the fetch
     * callbacks touch is set before any request is made.
     */
    private void bindDownHouseView(View view) {
        mDownOrder_title = (CommonTitleView) view.findViewById(R.id.order_title);
        mDownTv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
        mDownTv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
        mDownTv_client_mobile = (TextView) view.findViewById(R.id.tv_client_mobile);
        mDownFirst_line = view.findViewById(R.id.first_line);
        mDownTv_book_service_time = (TextView) view.findViewById(R.id.tv_book_service_time);
        mDownLl_five_item = (RelativeLayout) view.findViewById(R.id.rl_five_item);
        mDownTv_service_cycle = (TextView) view.findViewById(R.id.tv_service_cycle);
        mDownTv_service_address = (TextView) view.findViewById(R.id.tv_service_address);
        mDownTv_down_house = (TextView) view.findViewById(R.id.tv_down_house);
        mDownCb_client_reason = (CheckBox) view.findViewById(R.id.cb_client_reason);
        mDownCb_self_reason = (CheckBox) view.findViewById(R.id.cb_self_reason);
        mDownImageView = (ImageView) view.findViewById(R.id.imageView);
        mDownTv_tips1 = (TextView) view.findViewById(R.id.tv_tips1);
        mDownTv_tips2 = (TextView) view.findViewById(R.id.tv_tips2);
        mDownBt_grab = (Button) view.findViewById(R.id.bt_grab);
        mDownLl_actual_service_days = (LinearLayout) view.findViewById(R.id.ll_actual_service_days);
        mDown_line = view.findViewById(R.id.line);
        mDownRl_down_reason = (RelativeLayout) view.findViewById(R.id.rl_down_house_reason);
        // The three layouts share view ids such as R.id.pb and R.id.order_title; only the matching
        // bind method runs, so each id is looked up in the inflated layout.
        mDownRalsarioLogoBar = (RalsarioLogoProgressBar) view.findViewById(R.id.pb);
        mDown_load_view = view.findViewById(R.id.load_view_down_house);

        getDownHouseData(mDownRalsarioLogoBar);
    }

    private void bindFirstMonthView(View view) {
        mFirstOrder_title = (CommonTitleView) view.findViewById(R.id.order_title);
        mFirstTv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
        mFirstTv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
        mFirstTv_client_mobile = (TextView) view.findViewById(R.id.tv_client_mobile);
        mFirstFirst_line = view.findViewById(R.id.first_line);
        mFirstTv_sign_time = (TextView) view.findViewById(R.id.tv_sign_time);
        mFirstTv_book_service_time = (TextView) view.findViewById(R.id.tv_book_service_time);
        mFirstTv_actual_service_days = (TextView) view.findViewById(R.id.tv_actual_service_days);
        mFirstTv_payroll = (TextView) view.findViewById(R.id.tv_payroll);
        mFirstTv_offer_salary = (TextView) view.findViewById(R.id.tv_offer_salary);
        mFirstImageView = (ImageView) view.findViewById(R.id.imageView);
        mFirstTv_tips1 = (TextView) view.findViewById(R.id.tv_tips1);
        mFirstTv_tips2 = (TextView) view.findViewById(R.id.tv_tips2);
        mFirstBt_grab = (Button) view.findViewById(R.id.bt_grab);
        mTv_Actually_offer = (TextView) view.findViewById(R.id.tv_actually_offer);
        mFirstRalsarioLogoBar = (RalsarioLogoProgressBar) view.findViewById(R.id.pb);
        mFirst_load_view = view.findViewById(R.id.load_view_first_month_service);
        // Loading begins only after all first-month views are bound, because the success callback
        // writes to them.
        getFirstMonthData(mFirstRalsarioLogoBar);
    }

    private void bindUpHouseView(View view) {
        mOrder_title = (CommonTitleView) view.findViewById(R.id.order_title);
        mTv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
        mTv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
        mTv_client_mobile = (TextView) view.findViewById(R.id.tv_client_mobile);
        mLl_second_item = (LinearLayout) view.findViewById(R.id.ll_second_item);
        mTv_second_item = (TextView) view.findViewById(R.id.tv_second_item);
        mTv_book_start_time = (TextView) view.findViewById(R.id.tv_book_start_time);
        mLl_third_item = (LinearLayout) view.findViewById(R.id.ll_third_item);
        mTv_contract_time = (TextView) view.findViewById(R.id.tv_contract_time);
        mRl_up_house = (RelativeLayout) view.findViewById(R.id.rl_up_house);
        mTv_up_house_time = (TextView) view.findViewById(R.id.tv_up_house_time);
        mTv_service_address = (TextView) view.findViewById(R.id.tv_service_address);
        mImageView = (ImageView) view.findViewById(R.id.imageView);
        mTv_tips1 = (TextView) view.findViewById(R.id.tv_tips1);
        mTv_tips2 = (TextView) view.findViewById(R.id.tv_tips2);
        mBt_grab = (Button) view.findViewById(R.id.bt_grab);
        mRalsarioLogoBar = (RalsarioLogoProgressBar) view.findViewById(R.id.pb);
        mUp_house_load_view = view.findViewById(R.id.load_view_up_house_confirm);
        // Loading begins only after the up-house views are bound, including the load view that
        // getWaitUpHouseData hides first.
        getWaitUpHouseData(mRalsarioLogoBar);
    }

    /**
     * 显示进度条
     *
     * @param progressBar
     */
    public void showRalsarioProgressBar(RalsarioLogoProgressBar progressBar) {

        // The bar is shown only when the network is up; offline callers show the retry view
        // instead.
        if (MyHelp.isNetworkAvailable(mContext)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.startInitAnimation(800);
            }
        }
    }


    /**
     * 取消进度条
     *
     * @param ralsarioLogoProgressBar
     */
    public void hideRalsarioProgressBar(final RalsarioLogoProgressBar ralsarioLogoProgressBar) {
        if (ralsarioLogoProgressBar != null) {
            // The loaded animation plays first and the bar is hidden 1500 ms later, giving the
            // animation time to run before the view goes.
            ralsarioLogoProgressBar.startLoadedAnimation(100);

            ralsarioLogoProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ralsarioLogoProgressBar.setVisibility(View.GONE);
                }
            }, 1500);
        }

    }

    /**
     * Hides the loading helper, hides the bar and shows the load-failure view; helpView is checked
     * for null but progressBar is used without a check.
     */
    public void showNoNetWorkView(final View helpView, final RalsarioLogoProgressBar progressBar) {
        if (helpView != null) {
            UI_Helper.hideLoad_Helper(helpView);
            progressBar.setVisibility(View.GONE);
            UI_Helper.showLoadFaild_Delayed(helpView, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap with the network still down does nothing, leaving the failure view for
                    // another try.
                    if (MyHelp.isNetworkAvailable(mContext)) {
                        helpView.setVisibility(View.GONE);
                        // The three fetch methods are called directly here, skipping the stage
                        // entry points, so the network check is not repeated and the failure view
                        // stays hidden.
                        progressBar.reloadAnim(800);

                        // The same orderstate values as in setDynamicView pick which fetch is
                        // retried.
                        if (orderstate == 4) {
                            getUpHouseData(progressBar);
                        } else if (orderstate == 2) {
                            getFirstData(progressBar);
                        } else if (orderstate == 1) {
                            getDownData(progressBar);
                        }
                    }
                }
            });
        }
    }


}
