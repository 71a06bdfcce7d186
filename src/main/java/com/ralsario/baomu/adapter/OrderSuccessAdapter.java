/*
 * Shows a list of orders as rows in one of three layouts, chosen per row from the integer
 * "orderstate" in each JSONObject of the backing JSONArray. getItemViewType maps the state to a
 * type, getView inflates or reuses a view for that type and caches its child views in a matching
 * holder, then fills the row from the JSON. Interview and signed rows share myClickListener, which
 * reads the order id or phone number from view tags set during binding. Up/down-house rows are
 * converted to UpDownHouseListBean with Gson and get their own listeners, which open activities or
 * web pages, show dialogs or start calls, and log clicks. setData must supply a non-null array
 * before addData is used.
 */
package com.ralsario.baomu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.activity.UpHouseActivity;
import com.ralsario.baomu.bean.UpDownHouseListBean;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.utils.ActivityInvokeUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.MyMapUtils;
import com.ralsario.baomu.utils.PhonePopWin;
import com.ralsario.jz.replugin.iprovider.ILogParamsProvider;
import com.ralsario.jz.replugin.log.LogDataUtil;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.google.gson.Gson;
import com.qihoo360.replugin.c;

import ralsario.customalertdialog.CustomAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSuccessAdapter extends BaseAdapter {
    private static final String TAG = OrderSuccessAdapter.class.getName();
    /**
     * Used to start activities and build dialogs, and cast to Activity when a phone popup is
     * shown, so it must be an Activity whenever a call button can be tapped.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The rows shown; each element is one order. A null array gives getCount of zero, so the list
     * is empty until setData is called.
     */
    private JSONArray jsonArray ;
    /**
     * Only the two-argument constructor sets this; logData reads it directly.
     */
    private ILogParamsProvider logProvider;
    
    /**
     * The three type values must stay within 0 to getViewTypeCount() - 1, because ListView keeps
     * one recycle pool per type index.
     */
    private static final int INTERVIEW_SUCCESS = 0;
    private static final int SINGED_SUCCESS = 1;
    private static final int UP_DOWN_HOUSE = 2;

    public OrderSuccessAdapter(Context context) {
    	this.context = context;
        // The inflater is built from c.a, not from the context argument.
        layoutInflater = LayoutInflater.from(c.a);
    }

    public OrderSuccessAdapter(Context context, ILogParamsProvider logProvider) {
        this.context = context;
        layoutInflater = LayoutInflater.from(c.a);
        this.logProvider = logProvider;
    }
    
    /**
     * Replaces the array reference without refreshing the list; the caller must call
     * notifyDataSetChanged for the new rows to appear.
     */
    public void setData(JSONArray jsonArray){
        this.jsonArray = jsonArray;
    }
    
    /**
     * Appends to the current array in place. The array must already be set by setData, since put
     * is called on the field with no null check.
     */
    public void addData(JSONObject jsonObject){
        this.jsonArray.put(jsonObject);
    }
    
    @Override
    public int getCount() {
        // Falls back to 0 while no array is set, so getView is never asked for a row before
        // setData.
        int count = 0;
        if(jsonArray != null){
            count = jsonArray.length();
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        // The count must match the number of type constants; ListView then hands getView only a
        // convertView that was built for the same type.
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Starts at 0 so that a row whose "orderstate" is missing or not an int still gets a type:
        // the exception is logged and 0 falls into the interview branch.
        int orderstate = 0;
        int itemType;
        try {
            orderstate = jsonArray.getJSONObject(position).getInt("orderstate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: orderstate 105 gives SINGED_SUCCESS (1); 104 or 0 give INTERVIEW_SUCCESS (0);
        // any other value, such as 106, gives UP_DOWN_HOUSE (2).
        if(orderstate == 105){
            itemType = SINGED_SUCCESS;
        }else if(orderstate == 104 || orderstate == 0){
            itemType = INTERVIEW_SUCCESS;
        }else{
        	itemType=UP_DOWN_HOUSE;
        }
        return itemType;
    }
    
    /**
     * Returns null for every position, so callers cannot get row data through getItem; clicks are
     * handled by listeners attached in getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Works in two passes. The first creates or reuses the view and its holder for the row's type.
     * The second fills the holder's views from the JSON and attaches listeners. Only the holder
     * variable for the current type is non-null, and each bind branch uses only that one.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       
        InterviewHolder interviewHolder = null;
        SingedHolder singedHolder = null;
        UpDownHouseHolder upDownHolder= null;
        
        // Computed once and used by both passes, so the holder that is created and the holder that
        // is filled always match.
        int itemType = getItemViewType(position);
        // A fresh view: inflate the type's layout without attaching it to the parent, look up
        // every child once and keep the holder in the view's tag so later reuses skip
        // findViewById.
        if (convertView == null) {
        	switch (itemType) {
            case INTERVIEW_SUCCESS:
                interviewHolder = new InterviewHolder();
                // Unlike the other two types, this one inflates with a new LayoutInflater from c.a
                // instead of the cached field.
                convertView = LayoutInflater.from(c.a).inflate(R.layout.fragment_ordermanage_wait_interview_item, parent, false);
                interviewHolder.isGrab = (TextView) convertView.findViewById(R.id.tv_nanny_type);
                interviewHolder.nanType = (TextView) convertView.findViewById(R.id.tv_order_type);
                interviewHolder.orderType = (TextView) convertView.findViewById(R.id.tv_order_state);
                // The state text colour is set once at inflate time, because it is the same for
                // every interview row and survives reuse.
                interviewHolder.orderType.setTextColor(Color.parseColor("#e84345"));
                interviewHolder.interviewTime = (TextView) convertView.findViewById(R.id.tv_interview_time);
                interviewHolder.interviewTimeValue = (TextView) convertView.findViewById(R.id.tv_interview_time_str);
                interviewHolder.interviewAddress = (TextView) convertView.findViewById(R.id.tv_interview_address);
                interviewHolder.interviewAddressValue = (TextView) convertView.findViewById(R.id.tv_interview_address_str);
                interviewHolder.lookDetail = (RelativeLayout) convertView.findViewById(R.id.rl_lookdetail);
                interviewHolder.callBroker = (RelativeLayout) convertView.findViewById(R.id.rl_call_broker);
                interviewHolder.llClickItem = (LinearLayout) convertView.findViewById(R.id.ll_click_item);
                interviewHolder.serviceContent=(TextView) convertView.findViewById(R.id.tv_service_content);
                interviewHolder.serviceContentValue=(TextView) convertView.findViewById(R.id.tv_service_content_str);
                interviewHolder.workHour=(TextView)convertView.findViewById(R.id.tv_work_hour);
                interviewHolder.workHourValue=(TextView) convertView.findViewById(R.id.tv_work_hour_str);
                interviewHolder.baomuAge=(TextView) convertView.findViewById(R.id.tv_baomu_age);
                interviewHolder.baomuAgeValue=(TextView) convertView.findViewById(R.id.tv_baomu_age_str);
                interviewHolder.clientDemand=(TextView)convertView.findViewById(R.id.tv_client_demand);
                interviewHolder.clientDemandValue=(TextView)convertView.findViewById(R.id.tv_client_demand_str);
                interviewHolder.serviceAddress=(TextView)convertView.findViewById(R.id.tv_service_address);
                interviewHolder.serviceAddressValue=(TextView)convertView.findViewById(R.id.tv_service_address_str);
                interviewHolder.distanceValue=(TextView) convertView.findViewById(R.id.tv_distance_value);
                interviewHolder.unknowTime=(TextView) convertView.findViewById(R.id.tv_unknow_time);
                convertView.setTag(interviewHolder);
                break;
            case SINGED_SUCCESS:
                singedHolder = new SingedHolder();
                convertView = layoutInflater.inflate(R.layout.fragment_ordermanage_success_singed_item, parent, false);
                singedHolder.isGrab = (TextView) convertView.findViewById(R.id.tv_nanny_type);
                singedHolder.nanType = (TextView) convertView.findViewById(R.id.tv_order_type);
                singedHolder.orderType = (TextView) convertView.findViewById(R.id.tv_order_state);
                singedHolder.interviewTime = (TextView) convertView.findViewById(R.id.tv_interview_time);
                singedHolder.interviewTimeValue = (TextView) convertView.findViewById(R.id.tv_interview_time_str);
                singedHolder.interviewAddress = (TextView) convertView.findViewById(R.id.tv_interview_address);
                singedHolder.interviewAddressValue = (TextView) convertView.findViewById(R.id.tv_interview_address_str);
                singedHolder.lookDetail = (RelativeLayout) convertView.findViewById(R.id.rl_lookdetail);
                singedHolder.callBroker = (RelativeLayout) convertView.findViewById(R.id.rl_call_broker);
                singedHolder.callClient = (RelativeLayout) convertView.findViewById(R.id.rl_call_client);
                singedHolder.llClickItem = (LinearLayout) convertView.findViewById(R.id.ll_click_item);
                singedHolder.serviceContent=(TextView) convertView.findViewById(R.id.tv_service_content);
                singedHolder.serviceContentValue=(TextView) convertView.findViewById(R.id.tv_service_content_str);
                singedHolder.workHour=(TextView)convertView.findViewById(R.id.tv_work_hour);
                singedHolder.workHourValue=(TextView) convertView.findViewById(R.id.tv_work_hour_str);
                singedHolder.baomuAge=(TextView) convertView.findViewById(R.id.tv_baomu_age);
                singedHolder.baomuAgeValue=(TextView) convertView.findViewById(R.id.tv_baomu_age_str);
                singedHolder.distanceValue=(TextView) convertView.findViewById(R.id.tv_distance_value);
                singedHolder.unknowTime=(TextView) convertView.findViewById(R.id.tv_unknow_time);
                convertView.setTag(singedHolder);
                break;
            // The up/down-house layout uses different view ids and its own holder type.
            case UP_DOWN_HOUSE:
            	//上下户
            	upDownHolder = new UpDownHouseHolder();
            	convertView = layoutInflater.inflate(R.layout.fragment_ordermanage_updown_house, parent, false);
            	upDownHolder.llOrderDetail = (LinearLayout) convertView.findViewById(R.id.ll_go_order_detail);
            	upDownHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            	upDownHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_second);
            	upDownHolder.tvUpHouseTime = (TextView) convertView.findViewById(R.id.tv_three);
            	upDownHolder.tvNextTime = (TextView) convertView.findViewById(R.id.tv_up_house_time);
            	upDownHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            	upDownHolder.tvContactBroker = (TextView) convertView.findViewById(R.id.tv_contact_broker);
            	upDownHolder.tvNextState = (TextView) convertView.findViewById(R.id.tv_next_state);
            	upDownHolder.tvBaomuType = (TextView) convertView.findViewById(R.id.tv_baomu_type);
            	upDownHolder.tvServiceAddress = (TextView) convertView.findViewById(R.id.tv_service_address_str);
            	upDownHolder.tvFirstMonthService = (TextView) convertView.findViewById(R.id.tv_four);
                // A spacer that the bind pass shows only above the first row.
                upDownHolder.firstSpace=convertView.findViewById(R.id.first_space);
            	convertView.setTag(upDownHolder);
            	break;
            }
        } else {
        	// Reused view: the cast matches the type because ListView only passes back views from
        	// the same type pool.
        	switch (itemType) {
            case INTERVIEW_SUCCESS:
                interviewHolder = (InterviewHolder) convertView.getTag();
                break;
            case SINGED_SUCCESS:
                singedHolder = (SingedHolder) convertView.getTag();
                break;
            case UP_DOWN_HOUSE:
            	upDownHolder = (UpDownHouseHolder) convertView.getTag();
            	break;
            }
        }
        
        switch (itemType) {
        case INTERVIEW_SUCCESS:
            // A missing orderid, formdata or grabflag throws JSONException and stops filling this
            // row; the other keys may be missing and then show as empty.
            try {
                final JSONObject jsonObject = jsonArray.getJSONObject(position);
                String orderId = jsonObject.getString("orderid");
                JSONArray formdata = jsonObject.getJSONArray("formdata");
                final int grabflag = jsonObject.getInt("grabflag");
                if(grabflag == 1){
                    interviewHolder.isGrab.setText("抢单");
                }else{
                    interviewHolder.isGrab.setText("指派");
                }
                interviewHolder.nanType.setText(jsonObject.optString("nannytypestr"));
                interviewHolder.orderType.setText(jsonObject.optString("orderstatestr"));
                
                interviewHolder.distanceValue.setText(jsonObject.optString("distance"));
                interviewHolder.serviceContentValue.setText(jsonObject.optString("workcontent"));
                interviewHolder.workHourValue.setText(jsonObject.optString("workduration"));
                interviewHolder.baomuAgeValue.setText(jsonObject.optString("age"));
                interviewHolder.clientDemandValue.setText(jsonObject.optString("userremark"));
                interviewHolder.serviceAddressValue.setText(jsonObject.optString("address"));
                interviewHolder.unknowTime.setText(jsonObject.optString("pushtime"));
                
                // The first formdata entry gives the interview time label and value, and the
                // second the address label and value. An array with fewer than two entries throws
                // JSONException here, so the click wiring below is not reached for that row.
                JSONObject formdata_item_one = formdata.getJSONObject(0);
                interviewHolder.interviewTimeValue.setText(formdata_item_one.getString("val"));
                interviewHolder.interviewTime.setText(formdata_item_one.getString("title"));
                
                JSONObject formdata_item_two = formdata.getJSONObject(1);
                interviewHolder.interviewAddress.setText(formdata_item_two.getString("title"));
                interviewHolder.interviewAddressValue.setText(formdata_item_two.getString("val"));
                
                // Every row shares one listener. The order id and broker number travel in tags
                // keyed by string resource ids, so myClickListener can tell rows apart without a
                // position.
                interviewHolder.llClickItem.setOnClickListener(myClickListener);
                interviewHolder.llClickItem.setTag(R.string.order_manage_look_info_key, orderId);
                interviewHolder.callBroker.setOnClickListener(myClickListener);
                interviewHolder.callBroker.setTag(R.string.call_broker_key, jsonObject.optString("brokermobile"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case SINGED_SUCCESS:
            try {
                // Signed rows have no formdata; the fields named after interviews are filled with
                // the start date, address, customer name, fee and end date instead, and their
                // labels come from the layout.
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                final String orderId = jsonObject.getString("orderid");
                int grabflag = jsonObject.getInt("grabflag");
                if(grabflag == 1){
                    singedHolder.isGrab.setText("抢单");
                }else{
                    singedHolder.isGrab.setText("指派");
                }
                singedHolder.nanType.setText(jsonObject.optString("nannytypestr"));
                singedHolder.orderType.setText(jsonObject.optString("orderstatestr"));
                
                singedHolder.distanceValue.setText(jsonObject.optString("distance"));
                singedHolder.unknowTime.setText(jsonObject.optString("pushtime"));
                singedHolder.interviewTimeValue.setText(jsonObject.optString("begindate"));
                singedHolder.interviewAddressValue.setText(jsonObject.optString("address"));
                singedHolder.serviceContentValue.setText(jsonObject.optString("nailname"));
                singedHolder.workHourValue.setText(jsonObject.optString("servicefee"));
                singedHolder.baomuAgeValue.setText(jsonObject.optString("enddate"));
                
                // Same wiring as interview rows plus a third button whose tag holds the customer's
                // number for the direct-call branch of myClickListener.
                singedHolder.llClickItem.setOnClickListener(myClickListener);
                singedHolder.llClickItem.setTag(R.string.order_manage_look_info_key, orderId);
                singedHolder.callBroker.setOnClickListener(myClickListener);
                singedHolder.callBroker.setTag(R.string.call_broker_key, jsonObject.optString("brokermobile"));
                singedHolder.callClient.setOnClickListener(myClickListener);
                singedHolder.callClient.setTag(R.string.call_client_key, jsonObject.optString("nailmobile"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case UP_DOWN_HOUSE:
        	try {
        		final JSONObject orderJsonObject = jsonArray.getJSONObject(position);
        		// Each bind turns the JSON text into a bean with a new Gson, and all listeners
        		// below capture this bean, so a click acts on the row as it was when last bound.
        		final UpDownHouseListBean upDownHouseListBean=new Gson().fromJson(orderJsonObject.toString(), UpDownHouseListBean.class);
        		// Shown only for position 0 and hidden for every other position, so a recycled
        		// first-row view does not carry the gap further down the list.
        		if(position==0){
        			upDownHolder.firstSpace.setVisibility(View.VISIBLE);
        		}else{
        			upDownHolder.firstSpace.setVisibility(View.GONE);
        		}
        		upDownHolder.tvName.setText(upDownHouseListBean.getCustomerName());
        		// Every field set here is set in each branch below, because a reused view would
        		// otherwise keep the text or visibility of the row it showed before.
        		upDownHolder.tvState.setText(upDownHouseListBean.getOrderStateStr());
        		
        		//工单类型+工种
        		upDownHolder.tvBaomuType.setText(upDownHouseListBean.getOrdertypestr()+" "+upDownHouseListBean.getNannytypestr());
        		//服务地址
        		upDownHolder.tvServiceAddress.setText(upDownHouseListBean.getServiceaddre());
        		
        		//首月服务
        		if(upDownHouseListBean.getFirstServiceFlag()==1){
        			// The first-month tag is visible only when the flag is exactly 1 and hidden
        			// for any other value.
        			upDownHolder.tvFirstMonthService.setVisibility(View.VISIBLE);
        		}else{
        			upDownHolder.tvFirstMonthService.setVisibility(View.GONE);
        		}
        		
        		//上户时间
        		if(upDownHouseListBean.getOrderState()==3){
        			// For orderState 3 the three lines show days since moving in, the expected
        			// leave time and the contract days; for state 1 they show a day count, the
        			// expected move-in time and the service city.
        			upDownHolder.tvUpHouseTime.setText("已上户："+ upDownHouseListBean.getSignUpDays()+"天");
        			upDownHolder.tvNextTime.setText("预计下户时间："+ upDownHouseListBean.getSubscribeDownTime());
        			//从多少天前签订的协议
        			upDownHolder.tvAddress.setText(upDownHouseListBean.getContractDays());
        			
        		}else if(upDownHouseListBean.getOrderState()==1){
        			upDownHolder.tvUpHouseTime.setText(upDownHouseListBean.getSignUpDays()+"天");
        			upDownHolder.tvNextTime.setText("预计上户时间："+upDownHouseListBean.getSubscribeTime());
        			upDownHolder.tvAddress.setText(upDownHouseListBean.getServiceCity());
        		}else{
        			// Any other state clears all three lines so that nothing stale shows on a
        			// recycled view.
        			upDownHolder.tvUpHouseTime.setText("");
        			upDownHolder.tvNextTime.setText("");
        			upDownHolder.tvAddress.setText("");
        		}
        		
        		//下一个动作按钮
        		
        		if(upDownHouseListBean.getButton().getButtonState()==null){
        			// A null button state hides the action button; its label is still set below.
        			upDownHolder.tvNextState.setVisibility(View.GONE);
        		}else{
        			upDownHolder.tvNextState.setVisibility(View.VISIBLE);
        			if(upDownHouseListBean.getButton().isButtonClick()){
                        // An enabled button is drawn fully opaque (alpha 255) and gets a new
                        // listener on each bind, which replaces the one from an earlier row.
                        upDownHolder.tvNextState.getBackground().setAlpha(255);
                        upDownHolder.tvNextState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dispatches on the button state string parsed as an int: 3
                                    // shows a notice, 4 handles moving in, 2 opens first-month
                                    // confirmation, 1 handles leaving. A null state does nothing.
                                    // The code is checked only inside states 4 and 1.
                                    if(upDownHouseListBean.getButton().getButtonState()==null){
                                        
                                    } else if (Integer.parseInt(upDownHouseListBean.getButton().getButtonState())==3) {
                                        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(OrderSuccessAdapter.this.context, (byte) 0);
                                        customAlertDialog.setTitle("暂时不能提前上户");
                                        customAlertDialog.setMessage("如果想提前上户，请与客户沟通，并联系经纪人重新签订合同");
                                        customAlertDialog.setSingleButton("好的", new View.OnClickListener() {
                                            public void onClick(View v) {
                                                customAlertDialog.dismiss();
                                            }
                                        });
                                        customAlertDialog.show();
                                    }else if(Integer.parseInt(upDownHouseListBean.getButton().getButtonState())==4){//上户
                                        // Under state 4, button code 2 only shows a dialog with
                                        // the text of R.string.deposit_content and starts nothing.
                                        if (Integer.parseInt(upDownHouseListBean.getButton().getButtonCode())==2) {//缴定金
                                            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(OrderSuccessAdapter.this.context, (byte) 0);
                                            customAlertDialog.setTitle("温馨提示");
                                            customAlertDialog.setMessage(c.a.getString(R.string.deposit_content));
                                            customAlertDialog.setSingleButton("我知道了", new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    customAlertDialog.dismiss();
                                                }
                                            });
                                            customAlertDialog.setSingleButtonTextColor();
                                            customAlertDialog.show();
                                        }else{
                                        	// Otherwise, a boolean stored under the order id in
                                        	// the preferences file named UpHouseActivity.TAG picks
                                        	// the screen. If it is true, the confirm screen opens
                                        	// with orderstate "4"; if it is false or missing,
                                        	// UpHouseActivity opens.
                                        	SharedPreferences sharedPreferences = c.a.getSharedPreferences(UpHouseActivity.TAG, Activity.MODE_PRIVATE);
                                        	boolean hasPhoto = sharedPreferences.getBoolean(upDownHouseListBean.getOrderId()+"", false);
                                        	if(hasPhoto){
                                        		ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.UpDownHouseConfirmActivity","orderid", upDownHouseListBean.getOrderId()+"","orderstate", 4 + "");
                                        	}else{
                                        		ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.UpHouseActivity","orderid", upDownHouseListBean.getOrderId()+"");
                                        	}
                                        }
                                        // Logged for every state-4 click, including the
                                        // dialog-only case.
                                        logData("click_service");
                                    } else if(Integer.parseInt(upDownHouseListBean.getButton().getButtonState())==2){//首月
                                    	ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.UpDownHouseConfirmActivity","orderid", upDownHouseListBean.getOrderId()+"","orderstate", 2 + "");
                                    	logData("click_firs_mont_serv_confirmation");
                                    } else if(Integer.parseInt(upDownHouseListBean.getButton().getButtonState())==1){//待下户
                                        // Under state 1, a null code does nothing, code 0 opens
                                        // the confirm screen with orderstate "1", code 1 shows a
                                        // notice, and other codes do nothing. "click_no_service"
                                        // is logged in all of these cases.
                                        if(upDownHouseListBean.getButton().getButtonCode()==null){
                                            
                                        }else if(Integer.parseInt(upDownHouseListBean.getButton().getButtonCode())==0){
                                        	ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.UpDownHouseConfirmActivity","orderid", upDownHouseListBean.getOrderId()+"","orderstate", 1 + "");
                                        }else if(Integer.parseInt(upDownHouseListBean.getButton().getButtonCode())==1){
                                        	final CustomAlertDialog customAlertDialog = new CustomAlertDialog(OrderSuccessAdapter.this.context, (byte) 0);
                                            customAlertDialog.setTitle("提示");
                                            customAlertDialog.setMessage("暂时不能下户，请联系经纪人签终止协议的合同");
                                            customAlertDialog.setSingleButton("好的", new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    customAlertDialog.dismiss();
                                                }
                                            });
                                            customAlertDialog.show();
                                        }
                                        logData("click_no_service");
                                    }
                                }
                            });
                        }else{
                            // A disabled button is drawn at alpha 125 out of 255, about half
                            // opacity, and marked not clickable.
                            upDownHolder.tvNextState.getBackground().setAlpha(125);
                            upDownHolder.tvNextState.setClickable(false);
                        }
                    }
        		
        		// Set whether the button is shown or hidden.
        		upDownHolder.tvNextState.setText(upDownHouseListBean.getButton().getButtonLabel());
        		//跳转到订单详情
        		upDownHolder.llOrderDetail.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A null state is treated as 0. States 5, 6 and 7 open a web page at the
						// button key with a fixed title. Anything else, such as "4", opens the
						// detail activity with the order and button fields as string extras.
						int buttonState = upDownHouseListBean.getButton().getButtonState() != null ? Integer.parseInt(upDownHouseListBean.getButton().getButtonState()) : 0;
						if(buttonState == 5){
							ActivityInvokeUtil.invokeHostWebActivity(context, upDownHouseListBean.getButton().getButtonKey(), "待上户确认");
						}else if(buttonState == 6){
							ActivityInvokeUtil.invokeHostWebActivity(context, upDownHouseListBean.getButton().getButtonKey(), "待首月服务确认");
						}else if(buttonState == 7){
							ActivityInvokeUtil.invokeHostWebActivity(context, upDownHouseListBean.getButton().getButtonKey(), "待下户确认");
						}else{
							// Extras are passed as alternating key and value strings; the order id
							// and state are turned into strings by concatenating with "".
							ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.UpDownHouseDetailActivity","order_id", upDownHouseListBean.getOrderId()+"",
									"order_state", upDownHouseListBean.getOrderState()+"",
									"order_state_str", upDownHouseListBean.getOrderStateStr(),
									"next_order_state", upDownHouseListBean.getButton().getButtonState(),
									"next_order_state_str", upDownHouseListBean.getButton().getButtonLabel(),
									"buttoncode", upDownHouseListBean.getButton().getButtonCode());
						}
					}
				});
        		
        		//联系经纪人按钮
        		upDownHolder.tvContactBroker.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					    // Builds the shared two-button phone popup. Choosing the number shows
					    // MyHelp's call dialog, and only its callback starts the dial intent with
					    // the broker's number from the bean.
					    PhonePopWin.Builder builder = new PhonePopWin.Builder(context,
                                new PhonePopWin.OnPhoneListener() {
                                    @Override
                                    public void onPhoneCompleted(String phone) {
                                        final Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + upDownHouseListBean.getBrokerMobile());
                                        intent.setData(data);
                                        MyHelp.showCallDialog(context, new CallDialogListener() {
                                            @Override
                                            public void callListener() {
                                                context.startActivity(intent);
                                                
                                            }
                                        });
                                    }
                                });
					    // The popup is shown on context cast to Activity, so this click throws
					    // ClassCastException if the adapter was built with any other kind of
					    // Context.
					    builder.textCancle("取消").textNumber("联系经纪人").colorCancle(Color.parseColor("#525a66")).colorNumber(Color.parseColor("#e84345"))
                        .btCancle(19).btNumber(19).build().showPopWin((Activity)context);
					}
				});
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
        
        return convertView;
    }

    /**
     * Reports a "click_success" widget event with position_id set to the given id, wrapped by the
     * log provider's order parameters. This needs the provider from the two-argument constructor.
     */
    private void logData(String positionId) {
        LogDataUtil.reportWidgetEvent("click_success", logProvider.mapExtraParams("order", "order", new MyMapUtils().put("position_id",positionId)));
    }
    
    /**
     * One listener for the interview and signed rows, dispatched by view id. Each case reads the
     * tag that getView stored under the matching string resource key.
     */
    View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ll_click_item:
                // String.valueOf turns a missing tag into the text "null", which is then passed on
                // as the order id.
                String orderid = String.valueOf(v.getTag(R.string.order_manage_look_info_key));
                ActivityInvokeUtil.invokeActivity(context, "com.ralsario.baomu.activity.OrderDetailActivity", "orderid", orderid);
                break;
            case R.id.rl_call_broker:
                // The broker number comes from optString, so a row without "brokermobile" gives an
                // empty number, and the popup still opens.
                final String brokernumber = String.valueOf(v.getTag(R.string.call_broker_key));
                PhonePopWin.Builder builder = new PhonePopWin.Builder(OrderSuccessAdapter.this.context,
                            new PhonePopWin.OnPhoneListener() {
                                @Override
                                public void onPhoneCompleted(String phone) {
                                    final Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + brokernumber);
                                    intent.setData(data);
                                    MyHelp.showCallDialog(context, new CallDialogListener() {
                                        @Override
                                        public void callListener() {
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            });
                    builder.textCancle("取消").textNumber("联系经纪人").colorCancle(Color.parseColor("#525a66")).colorNumber(Color.parseColor("#e84345"))
                    .btCancle(19).btNumber(19).build().showPopWin((Activity)OrderSuccessAdapter.this.context);
               
                
                // The event is reported as soon as the popup is shown, before the user chooses to
                // call.
                LogCollector.reportWidgetEvent("success_order_call_broker", new MyMapUtils().build("call_broker", brokernumber).put("buttonName", "成功【联系经纪人】按钮"), null, null);
                break;
                
            case R.id.rl_call_client:
                final String clientnumber = String.valueOf(v.getTag(R.string.call_client_key));
                PhonePopWin.Builder builderClient = new PhonePopWin.Builder(OrderSuccessAdapter.this.context,
                        new PhonePopWin.OnPhoneListener() {
                            @Override
                            public void onPhoneCompleted(String phone) {
                                // ACTION_CALL places the call directly, whereas both broker
                                // buttons use ACTION_DIAL, which only opens the dialer with the
                                // number filled in.
                                final Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + clientnumber);
                                intent.setData(data);
                                MyHelp.showCallDialog(context, new CallDialogListener() {
                                    @Override
                                    public void callListener() {
                                        context.startActivity(intent);
                                    }
                                });
                            }
                        });
                builderClient.textCancle("取消").textNumber("联系客户").colorCancle(Color.parseColor("#525a66")).colorNumber(Color.parseColor("#e84345"))
                .btCancle(19).btNumber(19).build().showPopWin((Activity)OrderSuccessAdapter.this.context);
                
                
                // As with the broker button, this is reported when the popup opens, and the
                // customer number is sent as an event parameter.
                LogCollector.reportWidgetEvent("success_order_call_clientnumber", new MyMapUtils().build("clientnumber", clientnumber).put("buttonName", "成功【联系客户】按钮"), null, null);
                break;
            }
        }
    };
    
    /**
     * Caches the child views of an interview row so that a reused row is filled without further
     * findViewById calls.
     */
    class InterviewHolder{
        TextView isGrab;//抢单 指派
        TextView nanType;
        TextView orderType;
        TextView interviewTime;
        TextView interviewTimeValue;
        TextView interviewAddress;
        TextView interviewAddressValue;
        RelativeLayout lookDetail;
        RelativeLayout callBroker;
        LinearLayout llClickItem;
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
    }
    
    /**
     * The signed-row cache; compared with the interview holder it adds callClient and has no
     * customer-demand or service-address views.
     */
    class SingedHolder{
        TextView isGrab;
        TextView nanType;
        TextView orderType;
        TextView interviewTime;
        TextView interviewTimeValue;
        TextView interviewAddress;
        TextView interviewAddressValue;
        RelativeLayout lookDetail;
        RelativeLayout callBroker;
        RelativeLayout callClient;
        LinearLayout llClickItem;
        TextView serviceContent;
        TextView serviceContentValue;
        TextView workHour;
        TextView workHourValue;
        TextView baomuAge;
        TextView baomuAgeValue;
        TextView distanceValue;
        TextView unknowTime;
    }
    
    /**
     * The up/down-house row cache. tvAddress, tvUpHouseTime and tvFirstMonthService map to the
     * generic ids tv_second, tv_three and tv_four, and their content depends on the order state.
     */
    class UpDownHouseHolder{
    	LinearLayout llOrderDetail;
    	TextView tvName, tvAddress, tvUpHouseTime, tvState, tvContactBroker;
    	TextView tvNextState, tvBaomuType, tvServiceAddress, tvFirstMonthService,tvNextTime;
        View firstSpace;
    }
   
}
