/*
 * Shows a list of orders held in a JSONArray, using one of five row layouts picked from each
 * order's numeric orderstate code. getItemViewType turns the code into a row type. getView then
 * inflates a new view with a matching holder, or reuses a recycled one, and fills it from the same
 * JSON object. Row taps and some call buttons store an order id or phone number as a keyed view
 * tag and share myClickListener, which opens the order detail screen or a phone popup. Other
 * buttons call callBroker or open a detail screen directly. The context must be an Activity,
 * because every popup casts it.
 */
package com.ralsario.baomu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.UpDownHouseListBean;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.utils.ActivityInvokeUtil;
import com.ralsario.baomu.utils.DensityUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.MyMapUtils;
import com.ralsario.baomu.utils.PhonePopWin;
import com.ralsario.baomu.views.WarpLinearLayout;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.google.gson.Gson;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.c;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInappropriateAdapter extends BaseAdapter {
    /**
     * Used to open screens, show toasts and dialogs and convert dp sizes. Each phone popup casts
     * it to Activity, so passing any other Context makes those clicks throw ClassCastException.
     */
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * The row-type constants must stay distinct and fall in 0 to getViewTypeCount()-1, because
     * ListView uses them as indexes into its recycle pools. getItemViewType only ever returns 0 to
     * 4.
     */
    private static final int BOOK_FAIL = 0;

    private static final int INTERVIEW_FAIL = 1;

    private static final int READY_CONFIRM = 2;

    private static final int ALREADY_CONFIRM = 3;

    private static final int ALREADY_DOWN_HOUSE = 4;

    /**
     * Nothing in getItemViewType returns this value, so getView has no branch for it.
     */
    private static final int NOT_SELECTED = 5;

    /**
     * One JSON object per row, in row order. It stays null until setData is called, and getCount
     * treats null as an empty list.
     */
    private JSONArray jsonArray;


    public OrderInappropriateAdapter(Context context) {
        this.context = context;
        // Every layout in getView, including the tag labels, is inflated through this inflater,
        // which is built from c.a rather than the constructor argument.
        layoutInflater = LayoutInflater.from(c.a);
    }


    /**
     * Only keeps the reference and does not refresh the list, so the caller must call
     * notifyDataSetChanged for the new rows to appear.
     */
    public void setData(JSONArray data) {
        this.jsonArray = data;
    }

    /**
     * Appends to the array given to setData. If setData has not been called yet, jsonArray is null
     * and put throws NullPointerException.
     */
    public void addData(JSONObject data) {
        jsonArray.put(data);

    }

    /**
     * Must be larger than the highest value getItemViewType returns, here 4, or ListView's
     * recycler indexes out of bounds.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    //设置当前Item的类型
    @Override
    public int getItemViewType(int position) {
        JSONObject jsonObject;
        // Starts at 0 so that a missing or non-integer orderstate, which is caught below, falls
        // through to the default branch and yields BOOK_FAIL.
        int type = 0;
        try {
            jsonObject = jsonArray.getJSONObject(position);
            type = jsonObject.getInt("orderstate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Maps server state codes to row types. For example, orderstate 106 gives READY_CONFIRM
        // (2) and 4 gives ALREADY_DOWN_HOUSE (4). Any code not listed, such as 105, shows the
        // booking-failed layout.
        if (type == 102) {
            return BOOK_FAIL;//预约失败
        } else if (type == 103) {
            return INTERVIEW_FAIL;//面试失败
        } else if (type == 106) {
            return READY_CONFIRM;//待确认
        } else if (type == 107) {
            return ALREADY_CONFIRM;//已签约
        } else if (type == 4) {
            return ALREADY_DOWN_HOUSE;//已下户
        } else {
            return BOOK_FAIL;
        }

    }


    @Override
    public int getCount() {
        return jsonArray != null ? jsonArray.length() : 0;
    }

    /**
     * getItem returns the position itself and getItemId returns 0 for every row, so the only link
     * from a row to its data is its index into jsonArray.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Runs in two phases. The first switch gets a holder, either by inflating the layout for the
     * row type and finding its child views, or by taking the holder stored in a recycled view's
     * tag. The second switch reads the row's JSON object and writes it into that holder. Every
     * value and listener is written again on each call, because a recycled view still shows its
     * previous row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type is set; the others stay null. Each branch of the
        // second switch touches just its own holder.
        BookHolder bookHolder = null;
        InterviewHolder interviewHolder = null;
        LossingHolder lossingHolder = null;
        LossHolder lossHolder = null;
        DownHouseHolder downHouseHolder = null;
        // Computed once and used for both switches, so the holder chosen and the fields filled
        // always match.
        int type = getItemViewType(position);
        // A recycled convertView comes from ListView's pool for the same view type, so the cast in
        // the else branch matches the holder that was stored when that view was inflated.
        if (convertView == null) {
            switch (type) {

                // Also used for every unknown orderstate, because getItemViewType defaults to
                // BOOK_FAIL.
                case BOOK_FAIL://预约失败
                    bookHolder = new BookHolder();
                    convertView = layoutInflater.inflate(R.layout.fragment_ordermanage_inappropriate_item, parent, false);
                    bookHolder.firstSpace = convertView.findViewById(R.id.first_space);
                    bookHolder.isGrab = (TextView) convertView.findViewById(R.id.tv_nanny_type);
                    bookHolder.nanType = (TextView) convertView.findViewById(R.id.tv_order_type);
                    bookHolder.orderType = (TextView) convertView.findViewById(R.id.tv_order_state);
                    bookHolder.serviceContent = (TextView) convertView.findViewById(R.id.tv_service_content);
                    bookHolder.serviceContentValue = (TextView) convertView.findViewById(R.id.tv_service_content_str);
                    bookHolder.workHour = (TextView) convertView.findViewById(R.id.tv_work_hour);
                    bookHolder.workHourValue = (TextView) convertView.findViewById(R.id.tv_work_hour_str);
                    bookHolder.baomuAge = (TextView) convertView.findViewById(R.id.tv_baomu_age);
                    bookHolder.baomuAgeValue = (TextView) convertView.findViewById(R.id.tv_baomu_age_str);
                    bookHolder.clientDemand = (TextView) convertView.findViewById(R.id.tv_client_demand);
                    bookHolder.clientDemandValue = (TextView) convertView.findViewById(R.id.tv_client_demand_str);
                    bookHolder.serviceAddress = (TextView) convertView.findViewById(R.id.tv_service_address);
                    bookHolder.serviceAddressValue = (TextView) convertView.findViewById(R.id.tv_service_address_str);
                    bookHolder.distanceValue = (TextView) convertView.findViewById(R.id.tv_distance_value);
                    bookHolder.unknowTime = (TextView) convertView.findViewById(R.id.tv_unknow_time);
                    bookHolder.lookDetail = (RelativeLayout) convertView.findViewById(R.id.rl_lookdetail);
                    bookHolder.llClickItem = (LinearLayout) convertView.findViewById(R.id.ll_click_item);
                    bookHolder.orderWages = (TextView) convertView.findViewById(R.id.tv_wages);
                    bookHolder.contentTag = (WarpLinearLayout) convertView.findViewById(R.id.layout_content_tag);
                    // Storing the holder on the root view is what lets the else branch skip the
                    // findViewById calls when this view is reused.
                    convertView.setTag(bookHolder);
                    break;
                case INTERVIEW_FAIL://面试失败
                    interviewHolder = new InterviewHolder();
                    convertView = layoutInflater.inflate(R.layout.fragment_ordermanage_interview_fail_item, parent, false);
                    interviewHolder.firstSpace = convertView.findViewById(R.id.first_space);
                    interviewHolder.isGrab = (TextView) convertView.findViewById(R.id.tv_nanny_type);
                    interviewHolder.nanType = (TextView) convertView.findViewById(R.id.tv_order_type);
                    interviewHolder.orderType = (TextView) convertView.findViewById(R.id.tv_order_state);
                    interviewHolder.interviewTime = (TextView) convertView.findViewById(R.id.tv_interview_time);
                    interviewHolder.interviewTimeValue = (TextView) convertView.findViewById(R.id.tv_interview_time_str);
                    interviewHolder.interviewAddress = (TextView) convertView.findViewById(R.id.tv_interview_address);
                    interviewHolder.interviewAddressValue = (TextView) convertView.findViewById(R.id.tv_interview_address_str);
                    interviewHolder.lookDetail = (RelativeLayout) convertView.findViewById(R.id.rl_lookdetail);
                    interviewHolder.llClickItem = (LinearLayout) convertView.findViewById(R.id.ll_click_item);

                    interviewHolder.serviceContent = (TextView) convertView.findViewById(R.id.tv_service_content);
                    interviewHolder.serviceContentValue = (TextView) convertView.findViewById(R.id.tv_service_content_str);
                    interviewHolder.workHour = (TextView) convertView.findViewById(R.id.tv_work_hour);
                    interviewHolder.workHourValue = (TextView) convertView.findViewById(R.id.tv_work_hour_str);
                    interviewHolder.baomuAge = (TextView) convertView.findViewById(R.id.tv_baomu_age);
                    interviewHolder.baomuAgeValue = (TextView) convertView.findViewById(R.id.tv_baomu_age_str);
                    interviewHolder.clientDemand = (TextView) convertView.findViewById(R.id.tv_client_demand);
                    interviewHolder.clientDemandValue = (TextView) convertView.findViewById(R.id.tv_client_demand_str);
                    interviewHolder.serviceAddress = (TextView) convertView.findViewById(R.id.tv_service_address);
                    interviewHolder.serviceAddressValue = (TextView) convertView.findViewById(R.id.tv_service_address_str);
                    interviewHolder.distanceValue = (TextView) convertView.findViewById(R.id.tv_distance_value);
                    interviewHolder.unknowTime = (TextView) convertView.findViewById(R.id.tv_unknow_time);
                    interviewHolder.orderWages = (TextView) convertView.findViewById(R.id.tv_wages);
                    interviewHolder.contentTag = (WarpLinearLayout) convertView.findViewById(R.id.layout_content_tag);
                    convertView.setTag(interviewHolder);
                    break;
                // Uses the loss_item layout and fills its label views with fixed text during
                // binding, so its holder keeps the label views as well as the value views.
                case ALREADY_CONFIRM://已确认
                    lossHolder = new LossHolder();
                    convertView = layoutInflater.inflate(R.layout.fragment_ordermanage_loss_item, parent, false);
                    lossHolder.isGrab = (TextView) convertView.findViewById(R.id.tv_nanny_type);
                    lossHolder.nanType = (TextView) convertView.findViewById(R.id.tv_order_type);
                    lossHolder.orderType = (TextView) convertView.findViewById(R.id.tv_order_state);
                    lossHolder.serviceContent = (TextView) convertView.findViewById(R.id.tv_service_content);
                    lossHolder.serviceContentValue = (TextView) convertView.findViewById(R.id.tv_service_content_str);
                    lossHolder.workHour = (TextView) convertView.findViewById(R.id.tv_work_hour);
                    lossHolder.workHourValue = (TextView) convertView.findViewById(R.id.tv_work_hour_str);
                    lossHolder.baomuAge = (TextView) convertView.findViewById(R.id.tv_baomu_age);
                    lossHolder.baomuAgeValue = (TextView) convertView.findViewById(R.id.tv_baomu_age_str);
                    lossHolder.clientDemand = (TextView) convertView.findViewById(R.id.tv_client_demand);
                    lossHolder.clientDemandValue = (TextView) convertView.findViewById(R.id.tv_client_demand_str);
                    lossHolder.serviceAddress = (TextView) convertView.findViewById(R.id.tv_service_address);
                    lossHolder.serviceAddressValue = (TextView) convertView.findViewById(R.id.tv_service_address_str);
                    lossHolder.unknowTime = (TextView) convertView.findViewById(R.id.tv_unknow_time);
                    lossHolder.lookDetail = (RelativeLayout) convertView.findViewById(R.id.rl_lookdetail);
                    lossHolder.llClickItem = (LinearLayout) convertView.findViewById(R.id.ll_click_item);

                    convertView.setTag(lossHolder);
                    break;

                // The only layout with separate buttons to call the broker and the client. Both
                // are wired to myClickListener during binding.
                case READY_CONFIRM://待确认
                    lossingHolder = new LossingHolder();
                    convertView = layoutInflater.inflate(R.layout.fragment_ordermanage_success_singed_item, parent, false);
                    lossingHolder.isGrab = (TextView) convertView.findViewById(R.id.tv_nanny_type);
                    lossingHolder.nanType = (TextView) convertView.findViewById(R.id.tv_order_type);
                    lossingHolder.orderType = (TextView) convertView.findViewById(R.id.tv_order_state);
                    lossingHolder.interviewTime = (TextView) convertView.findViewById(R.id.tv_interview_time);
                    lossingHolder.interviewTimeValue = (TextView) convertView.findViewById(R.id.tv_interview_time_str);
                    lossingHolder.interviewAddress = (TextView) convertView.findViewById(R.id.tv_interview_address);
                    lossingHolder.interviewAddressValue = (TextView) convertView.findViewById(R.id.tv_interview_address_str);
                    lossingHolder.lookDetail = (RelativeLayout) convertView.findViewById(R.id.rl_lookdetail);

                    lossingHolder.callBroker = (RelativeLayout) convertView.findViewById(R.id.rl_call_broker);
                    lossingHolder.callClient = (RelativeLayout) convertView.findViewById(R.id.rl_call_client);
                    lossingHolder.llClickItem = (LinearLayout) convertView.findViewById(R.id.ll_click_item);

                    lossingHolder.serviceContent = (TextView) convertView.findViewById(R.id.tv_service_content);
                    lossingHolder.serviceContentValue = (TextView) convertView.findViewById(R.id.tv_service_content_str);
                    lossingHolder.workHour = (TextView) convertView.findViewById(R.id.tv_work_hour);
                    lossingHolder.workHourValue = (TextView) convertView.findViewById(R.id.tv_work_hour_str);
                    lossingHolder.baomuAge = (TextView) convertView.findViewById(R.id.tv_baomu_age);
                    lossingHolder.baomuAgeValue = (TextView) convertView.findViewById(R.id.tv_baomu_age_str);
                    lossingHolder.distanceValue = (TextView) convertView.findViewById(R.id.tv_distance_value);
                    lossingHolder.unknowTime = (TextView) convertView.findViewById(R.id.tv_unknow_time);
                    convertView.setTag(lossingHolder);

                    break;

                // This type's holder has its own field set for the up/down-house layout, which
                // shares none of the ids of the other order layouts except first_space.
                case ALREADY_DOWN_HOUSE:
                    downHouseHolder = new DownHouseHolder();
                    convertView = layoutInflater.inflate(R.layout.fragment_ordermanage_updown_house, parent, false);
                    downHouseHolder.firstSpace = convertView.findViewById(R.id.first_space);
                    downHouseHolder.llOrderDetail = (LinearLayout) convertView.findViewById(R.id.ll_go_order_detail);
                    downHouseHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    downHouseHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_second);
                    downHouseHolder.tvUpHouseTime = (TextView) convertView.findViewById(R.id.tv_three);
                    downHouseHolder.tvNextTime = (TextView) convertView.findViewById(R.id.tv_up_house_time);
                    downHouseHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
                    downHouseHolder.tvContactBroker = (TextView) convertView.findViewById(R.id.tv_contact_broker);
                    downHouseHolder.tvNextState = (TextView) convertView.findViewById(R.id.tv_next_state);
                    downHouseHolder.tvServiceDesc = (TextView) convertView.findViewById(R.id.tv_service_desc);
                    downHouseHolder.tvBaomuType = (TextView) convertView.findViewById(R.id.tv_baomu_type);
                    downHouseHolder.tvServiceAddress = (TextView) convertView.findViewById(R.id.tv_service_address_str);
                    downHouseHolder.tvFirstMonthService = (TextView) convertView.findViewById(R.id.tv_four);
                    // These two visibilities are set only when the view is inflated. tvServiceDesc
                    // is toggled again on every bind, but nothing in getView shows tvNextState
                    // again, so it stays hidden when the view is reused.
                    downHouseHolder.tvNextState.setVisibility(View.GONE);
                    downHouseHolder.tvServiceDesc.setVisibility(View.VISIBLE);
                    convertView.setTag(downHouseHolder);
                    break;
            }
        } else {
            // No default case here. getItemViewType never returns NOT_SELECTED, so every row type
            // has a branch.
            switch (type) {
                case BOOK_FAIL:
                    bookHolder = (BookHolder) convertView.getTag();
                    break;
                case INTERVIEW_FAIL:
                    interviewHolder = (InterviewHolder) convertView.getTag();
                    break;
                case READY_CONFIRM:
                    lossingHolder = (LossingHolder) convertView.getTag();
                    break;
                case ALREADY_CONFIRM:
                    lossHolder = (LossHolder) convertView.getTag();
                    break;
                case ALREADY_DOWN_HOUSE:
                    downHouseHolder = (DownHouseHolder) convertView.getTag();
                    break;
            }
        }
        JSONObject jsonObject;
        switch (type) {
            case BOOK_FAIL:
                try {
                    // Each case reads the object again by position. Any missing key throws
                    // JSONException, which the case's catch block handles.
                    jsonObject = jsonArray.getJSONObject(position);

                    final String orderId = jsonObject.getString("orderid");
                    final String brokerNumber = jsonObject.getString("orderid");

                    // Only the first row shows the leading spacer. Both outcomes are set because a
                    // recycled view may come from position 0.
                    if (position == 0) {
                        bookHolder.firstSpace.setVisibility(View.VISIBLE);
                    } else {
                        bookHolder.firstSpace.setVisibility(View.GONE);
                    }
                    // A grabflag of 1 is shown as a grabbed order and any other value as an
                    // assigned order.
                    if (jsonObject.getInt("grabflag") == 1) {//1 抢单 0 指派
                        bookHolder.isGrab.setText("抢单");
                    } else {
                        bookHolder.isGrab.setText("指派");
                    }
                    // Shows the order type and nanny type joined by one space, for example "A B".
                    bookHolder.nanType.setText(jsonObject.getString("ordertypestr") + " " + jsonObject.getString("nannytypestr"));
                    bookHolder.orderType.setText(jsonObject.getString("orderstatestr"));
                    bookHolder.distanceValue.setText(jsonObject.getString("distance"));
                    bookHolder.serviceContentValue.setText(jsonObject.getString("workcontent"));
                    bookHolder.workHourValue.setText(jsonObject.getString("workduration"));
                    bookHolder.baomuAgeValue.setText(jsonObject.getString("age"));
                    bookHolder.clientDemandValue.setText(jsonObject.getString("userremark"));
                    bookHolder.serviceAddressValue.setText(jsonObject.getString("address"));
                    bookHolder.unknowTime.setText(jsonObject.getString("pushtime"));

                    // The listener is shared by all rows. Which order to open is stored in the tag
                    // just below, not captured in a closure, so a recycled view opens the order it
                    // currently shows.
                    bookHolder.llClickItem.setOnClickListener(myClickListener);
                    // The key is a resource id, which View.setTag(int, Object) requires.
                    // myClickListener reads the id back with the same key.
                    bookHolder.llClickItem.setTag(R.string.order_manage_look_info_key, orderId);

                    String wages = jsonObject.getString("wages");
                    // Falls back to the interview-wage string when wages is empty, equals the text
                    // "null", or contains the negotiable-wage marker.
                    if (TextUtils.isEmpty(wages) || wages.equals("null") || wages.contains("面议")) {
                        bookHolder.orderWages.setText(R.string.wages_interview);
                    } else {
                        // Removes both the half-width and full-width currency signs and then adds
                        // one half-width sign. For example, "￥3000" and "3000" both become
                        // "¥3000".
                        wages = "¥" + wages.replaceAll("¥", "").replaceAll("￥", "");
                        SpannableString spannableString = new SpannableString(wages);
                        // The span covers only index 0 to 1, the currency sign, and sets it to a
                        // 9dp absolute size converted to pixels. The digits keep the TextView's
                        // own size.
                        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 9)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        bookHolder.orderWages.setText(spannableString);
                    }
                    String workContent = jsonObject.getString("workcontent");
                    // Clears the labels from the previous bind first. Otherwise a recycled view
                    // would add this row's tags after the old ones.
                    bookHolder.contentTag.removeAllViews();
                    if (TextUtils.isEmpty(workContent) || workContent.equals("null")) {
                        bookHolder.contentTag.setVisibility(View.GONE);
                    } else {
                        bookHolder.contentTag.setVisibility(View.VISIBLE);
                        // Semicolons are turned into commas so both work as separators. For
                        // example, "cook;clean,shop" gives three labels. String.split drops
                        // trailing empty pieces, so "a,b," gives two labels.
                        workContent = workContent.replaceAll(";", ",");
                        String[] split = workContent.split(",");
                        for (int i = 0; i < split.length; i++) {
                            // Inflated with a null root, so the label is not attached until
                            // addView and the layout params on the XML root are not applied.
                            TextView labelTextView = (TextView) layoutInflater.inflate(R.layout.text_label, null, false);
                            labelTextView.setText(split[i]);
                            bookHolder.contentTag.addView(labelTextView);
                        }
                    }

                    // Captured in a final local so the click listener made for this bind calls
                    // this row's broker, not whichever row the view showed before.
                    final String brokerMobile = jsonObject.getString("brokermobile");

                    // A new listener replaces the previous one on each bind. An empty number makes
                    // the click do nothing.
                    bookHolder.lookDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(brokerMobile)) {
                                callBroker(brokerMobile);

                            }
                        }
                    });


                } catch (JSONException e) {
                    // A failure skips the rest of this row's binding. Views not yet written keep a
                    // recycled row's values, and listeners set earlier in the block stay attached.
                    e.printStackTrace();
                }
                break;
            case INTERVIEW_FAIL:
                JSONArray formdata;
                try {
                    jsonObject = jsonArray.getJSONObject(position);
                    final String orderId = jsonObject.getString("orderid");

                    if (position == 0) {
                        interviewHolder.firstSpace.setVisibility(View.VISIBLE);
                    } else {
                        interviewHolder.firstSpace.setVisibility(View.GONE);
                    }
                    String orderid = jsonObject.getString("orderid");
                    // Read before any text is set, so an order without formdata shows none of this
                    // row's data.
                    formdata = jsonObject.getJSONArray("formdata");
                    if (jsonObject.getInt("grabflag") == 1) {//1 抢单 0 指派
                        interviewHolder.isGrab.setText("抢单");
                    } else {
                        interviewHolder.isGrab.setText("指派");
                    }
                    interviewHolder.nanType.setText(jsonObject.getString("ordertypestr") + " " + jsonObject.getString("nannytypestr"));
                    interviewHolder.orderType.setText(jsonObject.getString("orderstatestr"));
                    interviewHolder.distanceValue.setText(jsonObject.getString("distance"));
                    interviewHolder.serviceContentValue.setText(jsonObject.getString("workcontent"));
                    interviewHolder.workHourValue.setText(jsonObject.getString("workduration"));
                    interviewHolder.baomuAgeValue.setText(jsonObject.getString("age"));
                    interviewHolder.clientDemandValue.setText(jsonObject.getString("userremark"));
                    interviewHolder.serviceAddressValue.setText(jsonObject.getString("address"));
                    interviewHolder.unknowTime.setText(jsonObject.getString("pushtime"));

                    interviewHolder.llClickItem.setOnClickListener(myClickListener);
                    interviewHolder.llClickItem.setTag(R.string.order_manage_look_info_key, orderId);

                    // formdata is read by position: entry 0 supplies the interview time's title
                    // and value, entry 1 the address. An array with fewer than two entries throws
                    // JSONException here, which ends the binding.
                    JSONObject timeItem = formdata.getJSONObject(0);
                    interviewHolder.interviewTimeValue.setText(timeItem.getString("val"));
                    interviewHolder.interviewTime.setText(timeItem.getString("title"));
                    JSONObject addressItem = formdata.getJSONObject(1);
                    interviewHolder.interviewAddress.setText(addressItem.getString("title"));
                    interviewHolder.interviewAddressValue.setText(addressItem.getString("val"));

                    // Uses the same wage formatting and tag rules as the booking-failed branch
                    // above.
                    String wages = jsonObject.getString("wages");
                    if (TextUtils.isEmpty(wages) || wages.equals("null") || wages.contains("面议")) {
                        interviewHolder.orderWages.setText(R.string.wages_interview);
                    } else {
                        wages = "¥" + wages.replaceAll("¥", "").replaceAll("￥", "");
                        SpannableString spannableString = new SpannableString(wages);
                        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 9)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        interviewHolder.orderWages.setText(spannableString);
                    }
                    // Like the booking branch, the labels are cleared before being rebuilt, and a
                    // value of "null" or an empty one hides the tag area.
                    String workContent = jsonObject.getString("workcontent");
                    interviewHolder.contentTag.removeAllViews();
                    if (TextUtils.isEmpty(workContent) || workContent.equals("null")) {
                        interviewHolder.contentTag.setVisibility(View.GONE);
                    } else {
                        interviewHolder.contentTag.setVisibility(View.VISIBLE);
                        workContent = workContent.replaceAll(";", ",");
                        String[] split = workContent.split(",");
                        for (int i = 0; i < split.length; i++) {
                            TextView labelTextView = (TextView) layoutInflater.inflate(R.layout.text_label, null, false);
                            labelTextView.setText(split[i]);
                            interviewHolder.contentTag.addView(labelTextView);
                        }
                    }

                    // This branch also checks for an empty number before opening the broker popup.
                    final String brokerMobile = jsonObject.getString("brokermobile");

                    interviewHolder.lookDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(brokerMobile)) {
                                callBroker(brokerMobile);


                            }
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case READY_CONFIRM:

                try {
                    jsonObject = jsonArray.getJSONObject(position);

                    String orderId = jsonObject.getString("orderid");

                    // This local shadows the jsonArray field. From here to the end of this try
                    // block the name means the row's formdata array, not the list data.
                    JSONArray jsonArray = jsonObject.getJSONArray("formdata");
                    if (jsonObject.getInt("grabflag") == 1) {//1 抢单 0 指派
                        lossingHolder.isGrab.setText("抢单");
                    } else {
                        lossingHolder.isGrab.setText("指派");
                    }
                    // Unlike the failure layouts, only the nanny type is shown here, without the
                    // order type.
                    lossingHolder.nanType.setText(jsonObject.getString("nannytypestr"));
                    lossingHolder.orderType.setText(jsonObject.getString("orderstatestr"));
                    lossingHolder.distanceValue.setText(jsonObject.getString("distance"));
                    lossingHolder.unknowTime.setText(jsonObject.getString("pushtime"));


                    // In this layout the value views named for service content, work hours and age
                    // receive nailname, servicefee and enddate. Their label views are not written
                    // here, so they keep the text from the layout.
                    lossingHolder.serviceContentValue.setText(jsonObject.getString("nailname"));
                    lossingHolder.workHourValue.setText(jsonObject.getString("servicefee"));
                    lossingHolder.baomuAgeValue.setText(jsonObject.getString("enddate"));
                    // Same rule as the interview branch: entry 0 is the time and entry 1 the
                    // address.
                    JSONObject timeItem = jsonArray.getJSONObject(0);
                    lossingHolder.interviewTimeValue.setText(timeItem.getString("val"));
                    lossingHolder.interviewTime.setText(timeItem.getString("title"));
                    JSONObject addressItem = jsonArray.getJSONObject(1);
                    lossingHolder.interviewAddress.setText(addressItem.getString("title"));
                    lossingHolder.interviewAddressValue.setText(addressItem.getString("val"));
                    lossingHolder.llClickItem.setOnClickListener(myClickListener);
                    lossingHolder.llClickItem.setTag(R.string.order_manage_look_info_key, orderId);

                    // Each call button gets a phone number under its own tag key, and
                    // myClickListener reads it back from the view it was given. The number
                    // therefore follows whatever row the recycled view shows.
                    lossingHolder.callBroker.setOnClickListener(myClickListener);
                    lossingHolder.callBroker.setTag(R.string.call_broker_key, jsonObject.getString("brokermobile"));

                    lossingHolder.callClient.setOnClickListener(myClickListener);
                    lossingHolder.callClient.setTag(R.string.call_client_key, jsonObject.getString("nailmobile"));
                    final String clientMobile = jsonObject.getString("nailmobile");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case ALREADY_CONFIRM:
                // The confirmed layout has no spacer, distance or wage views, so this branch sets
                // none of them.
                try {
                    jsonObject = jsonArray.getJSONObject(position);

                    String orderId = jsonObject.getString("orderid");

                    if (jsonObject.getInt("grabflag") == 1) {//1 抢单 0 指派
                        lossHolder.isGrab.setText("抢单");
                    } else {
                        lossHolder.isGrab.setText("指派");
                    }
                    lossHolder.nanType.setText(jsonObject.getString("nannytypestr"));
                    lossHolder.orderType.setText(jsonObject.getString("orderstatestr"));


                    // Value views are filled from keys other than their names suggest: enddate,
                    // address, nailname, servicefee and begindate, in the order below.
                    lossHolder.serviceContentValue.setText(jsonObject.getString("enddate"));
                    lossHolder.workHourValue.setText(jsonObject.getString("address"));
                    lossHolder.baomuAgeValue.setText(jsonObject.getString("nailname"));
                    // These two label views get fixed text on every bind, which makes the layout's
                    // generic labels read as service fee and service start date.
                    lossHolder.clientDemand.setText("信息服务费");
                    lossHolder.clientDemandValue.setText(jsonObject.getString("servicefee"));
                    lossHolder.serviceAddress.setText("服务起始日期");
                    lossHolder.serviceAddressValue.setText(jsonObject.getString("begindate"));
                    lossHolder.unknowTime.setText(jsonObject.getString("pushtime"));
                    lossHolder.llClickItem.setOnClickListener(myClickListener);
                    lossHolder.llClickItem.setTag(R.string.order_manage_look_info_key, orderId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case ALREADY_DOWN_HOUSE:
                try {
                    jsonObject = jsonArray.getJSONObject(position);
                    // The JSON text is parsed again with Gson into the bean, and the getters below
                    // read from it. Gson parse errors are unchecked, so the JSONException handler
                    // does not catch them.
                    final UpDownHouseListBean upDownHouseListBean = new Gson().fromJson(jsonObject.toString(), UpDownHouseListBean.class);
                    if (position == 0) {
                        downHouseHolder.firstSpace.setVisibility(View.VISIBLE);
                    } else {
                        downHouseHolder.firstSpace.setVisibility(View.GONE);
                    }
                    // Shown only when firstServiceFlag is 1. Both outcomes are set so a recycled
                    // view does not keep the previous row's state.
                    if (upDownHouseListBean.getFirstServiceFlag() == 1) {
                        downHouseHolder.tvFirstMonthService.setVisibility(View.VISIBLE);
                    } else {
                        downHouseHolder.tvFirstMonthService.setVisibility(View.GONE);
                    }
                    downHouseHolder.tvName.setText(upDownHouseListBean.getCustomerName());
                    downHouseHolder.tvState.setText(upDownHouseListBean.getOrderStateStr());
                    // The day count is followed by the day character. For example, 12 shows as
                    // "12天".
                    downHouseHolder.tvUpHouseTime.setText(upDownHouseListBean.getSignUpDays() + "天");
                    downHouseHolder.tvNextTime.setText("下户时间：" + upDownHouseListBean.getSignDownTime());
                    downHouseHolder.tvAddress.setText(upDownHouseListBean.getServiceCity());
                    downHouseHolder.tvServiceDesc.setText(upDownHouseListBean.getOrderDesc());
                    downHouseHolder.tvBaomuType.setText(upDownHouseListBean.getOrdertypestr() + " " + upDownHouseListBean.getNannytypestr());
                    downHouseHolder.tvServiceAddress.setText(upDownHouseListBean.getServiceaddre());

                    downHouseHolder.llOrderDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail screen by class name through ActivityInvokeUtil
                            // with three string extras. The numeric id and state are turned into
                            // text by adding "". For example, state 4 becomes "4".
                            ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.UpDownHouseDetailActivity",
                                    "order_id", upDownHouseListBean.getOrderId() + "",
                                    "order_state", upDownHouseListBean.getOrderState() + "",
                                    "order_state_str", upDownHouseListBean.getOrderStateStr());
                        }
                    });
                    downHouseHolder.tvContactBroker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The broker number goes straight to callBroker, without the emptiness
                            // check the other two branches make.
                            callBroker(upDownHouseListBean.getBrokerMobile());
                        }
                    });
                    // Set on every bind, after the text, because the recycled view may have hidden
                    // this field for an earlier row that had no description.
                    if (upDownHouseListBean.getOrderDesc() == null) {
                        downHouseHolder.tvServiceDesc.setVisibility(View.GONE);
                    } else {
                        downHouseHolder.tvServiceDesc.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
        // Returns the view that was inflated or reused, even if binding stopped early on a
        // JSONException.
        return convertView;
    }

    /**
     * One instance serves all rows. It picks the action from the clicked view's id and takes its
     * data only from that view's keyed tags, so it never needs the row position.
     */
    View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_click_item:
                    // String.valueOf turns a missing tag into the text "null", which is then sent
                    // as the order id.
                    String orderId = String.valueOf(v.getTag(R.string.order_manage_look_info_key));
                    ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.OrderDetailActivity", "orderid", orderId);
                    break;

                case R.id.rl_call_client:
                    final String clientMobile = String.valueOf(v.getTag(R.string.call_client_key));
                    // Shows the phone popup anchored to the context, which must be an Activity.
                    // The call uses clientMobile taken from the tag. The number passed to
                    // onPhoneCompleted is only shown in the toast.
                    new PhonePopWin.Builder(context, new PhonePopWin.OnPhoneListener() {
                        @Override
                        public void onPhoneCompleted(String number) {
                            // ACTION_CALL places the call directly, which needs the CALL_PHONE
                            // permission. It is started only after the confirm dialog from MyHelp
                            // calls back.
                            final Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + clientMobile));
                            MyHelp.showCallDialog(context, new CallDialogListener() {
                                @Override
                                public void callListener() {
                                    RePlugin.startActivity(context, intent);
                                }
                            });
                            // Shown as soon as the popup reports completion. It does not wait for
                            // the confirm dialog.
                            Toast.makeText(context, number, Toast.LENGTH_SHORT).show();

                        }
                    }).textCancle("取消").textNumber("联系客户")
                            .colorCancle(Color.parseColor("#525a66")).colorNumber(Color.parseColor("#e84345"))
                            .btCancle(19).btNumber(19).build().showPopWin((Activity) context);

                    // Reported when the popup opens, not when a call is made. The payload includes
                    // the client number and a button name.
                    LogCollector.reportWidgetEvent("inappropriate_order_call_client",
                            new MyMapUtils().build("call_client",clientMobile).put("buttonName", "详情页 待面试顶部 - 【面试安排】按钮"), null, null);
                    break;

                case R.id.rl_call_broker:
                    // Same flow as the client call: the number comes from the tag under
                    // call_broker_key, and ACTION_CALL is started through RePlugin after
                    // confirmation.
                    final String brokernumber = String.valueOf(v.getTag(R.string.call_broker_key));
                    new PhonePopWin.Builder(context, new PhonePopWin.OnPhoneListener() {
                        @Override
                        public void onPhoneCompleted(String number) {
                            final Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + brokernumber));
                            MyHelp.showCallDialog(context, new CallDialogListener() {
                                @Override
                                public void callListener() {
                                    RePlugin.startActivity(context, intent);

                                }
                            });
                            Toast.makeText(context, number, Toast.LENGTH_SHORT).show();

                        }
                    }).textCancle("取消").textNumber("联系经纪人")
                            .colorCancle(Color.parseColor("#525a66")).colorNumber(Color.parseColor("#e84345"))
                            .btCancle(19).btNumber(19).build().showPopWin((Activity) context);
                    // The broker event records only the button name, not the number.
                    LogCollector.reportWidgetEvent("inappropriate_order_call_broker",
                            new MyMapUtils().put("buttonName", "不合适【联系经纪人】按钮"), null, null);
                    break;
            }
        }
    };

    /**
     * Used by the failure and down-house rows. It differs from the shared listener: it builds
     * ACTION_DIAL, which opens the dialer with the number filled in instead of calling, starts it
     * with context.startActivity after the confirm dialog, and shows no toast.
     */
    private void callBroker(final String number) {
        new PhonePopWin.Builder(context, new PhonePopWin.OnPhoneListener() {
            @Override
            public void onPhoneCompleted(String num) {
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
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
    }


    /**
     * View cache for BOOK_FAIL rows, built once when the view is inflated and stored as the root
     * view's tag.
     */
    class BookHolder {
        View firstSpace;
        TextView isGrab;
        TextView nanType;
        TextView orderType;
        TextView serviceContent;
        TextView serviceContentValue;
        TextView workHour;
        TextView workHourValue;
        TextView baomuAge;
        TextView baomuAgeValue;
        TextView clientDemand;
        TextView clientDemandValue;
        TextView serviceAddress;
        TextView serviceAddressValue;
        TextView distanceValue;
        TextView unknowTime;
        TextView orderWages;
        WarpLinearLayout contentTag;
        RelativeLayout lookDetail;
        LinearLayout llClickItem;
        RelativeLayout callBroker;
    }

    /**
     * View cache for INTERVIEW_FAIL rows. It adds the interview time and address pairs taken from
     * formdata.
     */
    class InterviewHolder {
        View firstSpace;
        TextView isGrab;
        TextView nanType;
        TextView orderType;
        TextView interviewTime;
        TextView interviewTimeValue;
        TextView interviewAddress;
        TextView interviewAddressValue;
        TextView serviceContent;
        TextView serviceContentValue;
        TextView workHour;
        TextView workHourValue;
        TextView baomuAge;
        TextView baomuAgeValue;
        TextView clientDemand;
        TextView clientDemandValue;
        TextView serviceAddress;
        TextView serviceAddressValue;
        TextView distanceValue;
        TextView unknowTime;
        TextView orderWages;
        WarpLinearLayout contentTag;
        RelativeLayout lookDetail;
        LinearLayout llClickItem;
        RelativeLayout callBroker;
    }

    /**
     * View cache for READY_CONFIRM rows. It has no spacer, client-demand or address views, but
     * holds both call buttons.
     */
    class LossingHolder {
        TextView isGrab;
        TextView nanType;
        TextView orderType;
        TextView interviewTime;
        TextView interviewTimeValue;
        TextView interviewAddress;
        TextView interviewAddressValue;
        TextView serviceContent;
        TextView serviceContentValue;
        TextView workHour;
        TextView workHourValue;
        TextView baomuAge;
        TextView baomuAgeValue;
        TextView distanceValue;
        RelativeLayout lookDetail;
        TextView unknowTime;
        RelativeLayout callBroker;
        RelativeLayout callClient;
        LinearLayout llClickItem;
    }

    /**
     * View cache for ALREADY_CONFIRM rows. Its clientDemand and serviceAddress label views are
     * rewritten with fixed text on each bind.
     */
    class LossHolder {
        TextView isGrab;
        TextView nanType;
        TextView orderType;
        TextView serviceContent;
        TextView serviceContentValue;
        TextView workHour;
        TextView workHourValue;
        TextView baomuAge;
        TextView baomuAgeValue;
        TextView clientDemand;
        TextView clientDemandValue;
        TextView serviceAddress;
        TextView serviceAddressValue;
        TextView unknowTime;
        RelativeLayout lookDetail;
        LinearLayout llClickItem;
    }

    class NotSelectedHolder {
        TextView tvConnectBroker;
        TextView tvDistance;
        TextView tvServiceAddress;
        TextView tvSalaryType;
        TextView tvOrderType;
        TextView tvBaomuType;
        WarpLinearLayout warpLinearLayout;
    }

    /**
     * View cache for ALREADY_DOWN_HOUSE rows, filled from the Gson-parsed bean rather than
     * directly from JSON keys.
     */
    class DownHouseHolder {
        View firstSpace;
        TextView tvName;
        TextView tvAddress;
        TextView tvUpHouseTime;
        TextView tvNextTime;
        TextView tvState;
        TextView tvContactBroker;
        TextView tvNextState;
        TextView tvServiceDesc;
        TextView tvBaomuType;
        TextView tvServiceAddress;
        TextView tvFirstMonthService;
        LinearLayout llOrderDetail;

    }
}
