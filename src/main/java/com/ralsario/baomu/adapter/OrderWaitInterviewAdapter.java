/*
 * Binds JSON orders awaiting an interview to list rows and gives each row two tap targets. Each
 * row shows type, state and wage, plus the interview time and address taken from the first two
 * entries of the order's formdata array. One shared listener serves both targets: a row tap opens
 * the order detail screen, and the broker button leads through a phone popup and a confirm dialog
 * before dialing. getView stores the values that listener needs as view tags keyed by string
 * resource ids. setData must run before addData, and a holder kept in each row's tag avoids
 * repeated view lookups.
 */
package com.ralsario.baomu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.utils.ActivityInvokeUtil;
import com.ralsario.baomu.utils.DensityUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.MyMapUtils;
import com.ralsario.baomu.utils.PhonePopWin;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.qihoo360.replugin.c;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理：待面试列表适配器类
 * 
 */
public class OrderWaitInterviewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setData is called, so getCount returns 0 until then.
     */
    private JSONArray jsonArray;
    private LayoutInflater layoutInflater;

    public OrderWaitInterviewAdapter(Context context) {
        super();
        this.context = context;
        layoutInflater = LayoutInflater.from(c.a);
    }

    /**
     * 设置数据
     *
     * @param jsonObject
     */
    public void setData(JSONArray jsonObject) {
        this.jsonArray = jsonObject;
    }

    /**
     * 添加数据
     *
     * @param jsonObject
     */

    public void addData(JSONObject jsonObject) {
        // Appends in place to the array set by setData, which must have run first.
        this.jsonArray.put(jsonObject);

    }

    /**
     * One row layout only, so the view type count and type keep the BaseAdapter defaults.
     */
    @Override
    public int getViewTypeCount() {

        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return this.jsonArray != null ? this.jsonArray.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the child views of one row and is kept in that row's tag.
     */
    class CommonHolder {
        TextView nanType, orderType, serviceAddressValue, interviewTimeValue, payValue, interviewTime;
        RelativeLayout callBroker;
        View firstSpace;
        LinearLayout llClickItem;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonHolder commonHolder = new CommonHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(c.a).inflate(R.layout.fragment_ordermanage_wait_interview_item_new,
                    parent, false);
            commonHolder.nanType = (TextView) convertView.findViewById(R.id.tv_order_type);
            commonHolder.orderType = (TextView) convertView.findViewById(R.id.tv_order_state);
            commonHolder.payValue = (TextView) convertView.findViewById(R.id.tv_pay_value);
            commonHolder.interviewTime = (TextView) convertView.findViewById(R.id.tv_interview_time);
            commonHolder.interviewTimeValue = (TextView) convertView.findViewById(R.id.tv_interview_time_str);
            commonHolder.serviceAddressValue = (TextView) convertView.findViewById(R.id.tv_service_address_str);
            commonHolder.callBroker = (RelativeLayout) convertView.findViewById(R.id.rl_call_broker);
            commonHolder.llClickItem = (LinearLayout) convertView.findViewById(R.id.ll_click_item);
            commonHolder.firstSpace = convertView.findViewById(R.id.first_space);

            convertView.setTag(commonHolder);
        } else {
            commonHolder = (CommonHolder) convertView.getTag();
        }

        try {
            JSONObject temp = jsonArray.getJSONObject(position);
            final String orderId = temp.getString("orderid");

            // formdata is read before any field is set, so an order without it leaves the whole
            // row unfilled.
            JSONArray formdata = temp.getJSONArray("formdata");

            // Set both ways because a recycled row may previously have been row 0.
            if (position == 0) {

                commonHolder.firstSpace.setVisibility(View.VISIBLE);
            } else {

                commonHolder.firstSpace.setVisibility(View.GONE);
            }

            commonHolder.nanType.setText(temp.getString("ordertypestr") + " " + temp.getString("nannytypestr"));

            commonHolder.orderType.setText(temp.getString("orderstatestr"));
            String wages = temp.getString("wages");
            // Empty wages, "null" or text containing 面议 show wages_interview. Otherwise both yuan
            // sign forms are removed and one ¥ is prefixed, e.g. "¥ 500" becomes "¥ 500" with a
            // single sign.
            if (TextUtils.isEmpty(wages) || wages.equals("null") || wages.contains("面议")) {
                commonHolder.payValue.setText(R.string.wages_interview);
            } else {
                wages = "¥" + wages.replaceAll("¥", "").replaceAll("￥", "");
                // 字体变化大小
                SpannableString mSpannableString = new SpannableString(wages);
                // Only the first character, the ¥, is sized to 9dp converted to pixels.
                mSpannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 9)), 0, 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                commonHolder.payValue.setText(mSpannableString);
            }
            // 面试开始

            JSONObject timeItem = formdata.getJSONObject(0);

            // Entry 0 of formdata supplies the interview time: its val is the value, and its title
            // becomes the label with a full-width colon appended.
            commonHolder.interviewTimeValue.setText(timeItem.getString("val"));
            commonHolder.interviewTime.setText(timeItem.getString("title") + "：");
            // Entry 1 supplies the address value. If formdata has fewer than two entries, this
            // call throws and the click setup below is skipped.
            JSONObject addressItem = formdata.getJSONObject(1);
            if (addressItem != null)
                commonHolder.serviceAddressValue.setText(addressItem.getString("val"));

            // The same listener serves both targets. It tells them apart by view id and reads the
            // order id and phone number back from these tags.
            commonHolder.llClickItem.setOnClickListener(myClickListener);
            commonHolder.llClickItem.setTag(R.string.order_manage_look_info_key, orderId);

            commonHolder.callBroker.setOnClickListener(myClickListener);

            // The broker number is stored on the button so the shared listener dials the number
            // for the tapped row.
            commonHolder.callBroker.setTag(R.string.call_broker_key, temp.getString("brokermobile"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;

    }
    /**
     * 点击事件区
     */
    View.OnClickListener myClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Dispatches on the clicked view's id; the ids match the ones looked up in getView.
            switch (v.getId()) {

                case R.id.rl_call_broker:

                    // String.valueOf turns a missing tag into the text "null" rather than failing.
                    final String brokernumber = String.valueOf(v.getTag(R.string.call_broker_key));

                    // Calling needs two confirmations. The popup's number button triggers
                    // onPhoneCompleted, which builds the ACTION_CALL intent, and the intent starts
                    // only from the dialog's callListener. The number dialed is brokernumber from
                    // the tag, not the callback argument. showPopWin casts context to Activity, so
                    // the adapter must be built with an Activity context.
                    new PhonePopWin.Builder(context, new PhonePopWin.OnPhoneListener() {

                        @Override
                        public void onPhoneCompleted(String number) {
                            final Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri telno = Uri.parse("tel:" + brokernumber);
                            intent.setData(telno);

                            MyHelp.showCallDialog(context, new CallDialogListener() {
                                @Override
                                public void callListener() {
                                    context.startActivity(intent);
                                }
                            });

                        }


                    }).textCancle("取消").textNumber("联系经纪人")
                            .colorCancle(Color.parseColor("#525a66")).colorNumber(Color.parseColor("#e84345"))
                            .btCancle(19).btNumber(19).build().showPopWin((Activity) context);

                    // The event is reported as soon as the popup is shown, whether or not a call
                    // follows.
                    LogCollector.reportWidgetEvent("wait_order_call_broker",
                            new MyMapUtils().build("call_broker", brokernumber).put("buttonName",
                                    "待面试【联系经纪人】按钮"),null,null);
                    break;
                case R.id.ll_click_item:

                    // 跳转订单详情
                    String orderId = String.valueOf(v.getTag(R.string.order_manage_look_info_key));
                    // Opens the detail screen by class name, passing the order id under the key
                    // "orderid".
                    ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.OrderDetailActivity", "orderid", orderId);

                    break;

                default:
                    break;
            }

        }
    };

}
