/*
 * Shows the detail of one order and the next action for it. onCreate binds views, then
 * getIntentData reads the order id, state text and next-state number from the extras to choose
 * labels and the action button, then getData loads the detail by id and setView fills the views.
 * The button handler reads the next state again from the intent. For 4 it either shows a deposit
 * notice or opens a confirm or photo page based on a stored per-order flag. For 1 or 2 it either
 * shows a notice or opens the confirm page. A failed load shows a failure view whose tap retries,
 * and any result returned to this page finishes it.
 */
package com.ralsario.baomu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.UpDownHouseOrderDetailBean;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.PhonePopWin;
import com.ralsario.baomu.views.CommonTitleView;
import com.google.gson.Gson;
import com.qihoo360.replugin.c;

import ralsario.customalertdialog.CustomAlertDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDownHouseDetailActivity extends BaseActivity {

	/**
	 * Compared with nextOrderState together with the plain literal 2, which gets the same field
	 * layout.
	 */
	private static final int WAIT_UP_HOUSE = 1;
	private static final int UP_HOUSEING = 3;
	private Context mContext;
	private TextView mTv_order_state;
	private TextView mTv_client_name;
	private TextView mTv_book_start_time;
	private TextView mTv_contract_time;
	private TextView mTv_sign_time;
	private TextView mTv_book_service_time;
	private TextView mTv_service_cycle;
	private TextView mTv_up_house_time;
	private TextView mTv_service_address;
	private TextView mTv_payroll;
	private TextView mTv_offer_salary;
	private TextView mTv_broker_number;
	private TextView mTv_down_house;
	private CheckBox mCb_client_reason;
	private CheckBox mCb_self_reason;
	private ImageView mImageView;
	private TextView mTv_tips1;
	private TextView mTv_tips2;
	private TextView mTv_call_broker;
	private Button mBt_grab;
	/** 作为上户确认、确认下户的按钮，入驻确认 */
	private int nextOrderState;
	/**
	 * Taken from the ORDERID extra and sent as the "orderid" request parameter; stays null if the
	 * extra is absent.
	 */
	private String orderId;
	private TextView mTv_three_item;
	private TextView mTv_four_item;
	private TextView mTv_order_number;
	private ImageView mIv_speed;
	private UpDownHouseOrderDetailBean upDownHouseOrderDetailBean;
	private RalsarioLogoProgressBar ralsarioLogoProgressBar;
	private LinearLayout mLl_five_item;
	private CommonTitleView mOrder_title;
	private View loadView;
	private LinearLayout llCallBroker;

	private void bindViews() {
		mOrder_title = (CommonTitleView) findViewById(R.id.order_title);
		mTv_order_state = (TextView) findViewById(R.id.tv_order_state);
		mTv_client_name = (TextView) findViewById(R.id.tv_client_name);
		mTv_book_start_time = (TextView) findViewById(R.id.tv_book_start_time);
		mTv_contract_time = (TextView) findViewById(R.id.tv_contract_time);
		mTv_sign_time = (TextView) findViewById(R.id.tv_sign_time);
		mTv_book_service_time = (TextView) findViewById(R.id.tv_book_service_time);
		mTv_service_cycle = (TextView) findViewById(R.id.tv_service_cycle);
		mTv_up_house_time = (TextView) findViewById(R.id.tv_up_house_time);
		mTv_service_address = (TextView) findViewById(R.id.tv_service_address);
		mTv_payroll = (TextView) findViewById(R.id.tv_payroll);
		mTv_offer_salary = (TextView) findViewById(R.id.tv_offer_salary);
		mTv_broker_number = (TextView) findViewById(R.id.tv_broker_number);
		mTv_down_house = (TextView) findViewById(R.id.tv_down_house);
		mCb_client_reason = (CheckBox) findViewById(R.id.cb_client_reason);
		mCb_self_reason = (CheckBox) findViewById(R.id.cb_self_reason);
		mImageView = (ImageView) findViewById(R.id.imageView);
		mTv_tips1 = (TextView) findViewById(R.id.tv_tips1);
		mTv_tips2 = (TextView) findViewById(R.id.tv_tips2);
		mTv_call_broker = (TextView) findViewById(R.id.tv_call_broker);
		mBt_grab = (Button) findViewById(R.id.bt_grab);
		mTv_three_item = (TextView) findViewById(R.id.tv_three_item);
		mTv_four_item = (TextView) findViewById(R.id.tv_four_item);
		mTv_order_number = (TextView) findViewById(R.id.tv_order_number);
		mIv_speed = (ImageView) findViewById(R.id.iv_speed);
		ralsarioLogoProgressBar = (RalsarioLogoProgressBar) findViewById(R.id.pb);
		mLl_five_item = (LinearLayout) findViewById(R.id.ll_five_item);
		loadView = findViewById(R.id.load_view_up_house_detail);
		llCallBroker = (LinearLayout) findViewById(R.id.ll_call_broker);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = UpDownHouseDetailActivity.this;
		setContentView(R.layout.activity_up_down_house_detail);
		bindViews();
		// Must run before the request, since getData sends orderId and setView depends on
		// nextOrderState, both set here.
		getIntentData();
		getUpDownHouseDetailData();

	}

	/**
	 * 设置被加到界面上的数据
	 */
	private void setView() {
		hideRalsarioProgressBar();
		// States 1 and 2 show begin and end times, matching the relabelled rows set in
		// getIntentData; any other state shows sign time and begin time.
		if (nextOrderState == WAIT_UP_HOUSE ||nextOrderState == 2) {// 判断显示字段
			mTv_sign_time.setText(upDownHouseOrderDetailBean.getOrderBeginTime());
			mTv_book_service_time.setText(upDownHouseOrderDetailBean.getOrderEndTime());
		} else {
			mTv_sign_time.setText(upDownHouseOrderDetailBean.getOrderSignTime());
			mTv_book_service_time.setText(upDownHouseOrderDetailBean.getOrderBeginTime());
		}

		String brokerInfo = upDownHouseOrderDetailBean.getBrokerName()+ "   "+ upDownHouseOrderDetailBean.getOrderStateStr() + "  ";

		mTv_client_name.setText(upDownHouseOrderDetailBean.getCustomerName() + " "+ upDownHouseOrderDetailBean.getCustomerMobile());// 客户名称和电话
		mTv_book_start_time.setText(" " + upDownHouseOrderDetailBean.getOrderTypeStr());// 家政或内训
		mTv_service_cycle.setText(upDownHouseOrderDetailBean.getServicePeriod());
		mTv_service_address.setText(upDownHouseOrderDetailBean.getServiceAddress());
		mTv_broker_number.setText(upDownHouseOrderDetailBean.getBrokerName()+ " "+ upDownHouseOrderDetailBean.getBrokerMobile());

		// A flag other than 0 or 1 leaves the icon's visibility as the layout set it.
		if (upDownHouseOrderDetailBean.getUrgentFlag() == 1) {
			mIv_speed.setVisibility(View.VISIBLE);// 是紧急情况
		} else if (upDownHouseOrderDetailBean.getUrgentFlag() == 0) {
			mIv_speed.setVisibility(View.GONE);// 不是
		}

		mTv_order_number.setText("" + upDownHouseOrderDetailBean.getOrderId());
		
		llCallBroker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number handed to onPhoneCompleted is not used; the tel: URI is built from
				// the broker mobile in the loaded bean, and ACTION_CALL starts only from the call
				// dialog's callback.
				new PhonePopWin.Builder(mContext,
						new PhonePopWin.OnPhoneListener() {
							@Override
							public void onPhoneCompleted(String cellphone) {
								final Intent intent = new Intent(
										Intent.ACTION_CALL);
								Uri data = Uri
										.parse("tel:" + upDownHouseOrderDetailBean.getBrokerMobile());
								intent.setData(data);
								MyHelp.showCallDialog(mContext,
										new CallDialogListener() {
											@Override
											public void callListener() {
												startActivity(intent);
											}
										});
							}
						}).textCancle("取消").textNumber("联系经纪人")
						.colorCancle(Color.parseColor("#525a66"))
						.colorNumber(Color.parseColor("#e84345")).btCancle(19)
						.btNumber(19).build()
						.showPopWin((Activity) mContext);
			}
		});
		
		mBt_grab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 去上户确认、确认下户、去入保确认。
				// Integer.parseInt throws NumberFormatException when the extra is missing or not
				// numeric, because getStringExtra then gives null or bad text.
				int nextState = Integer.parseInt(getIntent().getStringExtra(
						NEXTORDERSTATE));

				// In state 4, nothing happens unless a non-null buttoncode extra is present.
				if (nextState == 4) {
					if ((getIntent().hasExtra(BUTTONCODE))) {
						String buttonCode = getIntent().getStringExtra(BUTTONCODE);
						if (buttonCode != null) {
							int code = Integer.parseInt(getIntent()
									.getStringExtra("buttoncode"));
							// Code 2 only shows the deposit notice; every other code goes on to
							// the stored-flag check.
							if (code == 2) {
								// 定金提示弹窗
								final CustomAlertDialog customAlertDialog = new CustomAlertDialog(
										mContext);
								customAlertDialog.setTitle("温馨提示");
								customAlertDialog
										.setMessage((CharSequence) mContext
												.getString(R.string.deposit_content));
								customAlertDialog.setSingleButton("我知道了",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												customAlertDialog.dismiss();
											}
										});
								customAlertDialog.setSingleButtonTextColor();
								customAlertDialog.show();
							} else {
								// Reads the preferences file named UpHouseActivity.TAG through the
								// context held by c.a, using the order id as the boolean key,
								// default false.
								SharedPreferences preferences = c.a
										.getSharedPreferences(
												UpHouseActivity.TAG, MODE_PRIVATE);
								if (preferences.getBoolean(
										UpDownHouseDetailActivity.this.orderId, false)) {
									// 上户跳入确认
									Intent intent = new Intent(mContext,
											UpDownHouseConfirmActivity.class);
									intent.putExtra("orderid",
											UpDownHouseDetailActivity.this.orderId);
									intent.putExtra("orderstate", "4");
									// Request code 1, so returning from the confirm page reaches
									// onActivityResult and closes this page.
									startActivityForResult(intent, 1);
								} else { // 上户五步拍照
									Intent intent = new Intent(mContext,
											UpHouseActivity.class);
									intent.putExtra("orderid", orderId);
									// Started without a result, so this page stays open behind the
									// photo steps.
									startActivity(intent);
								}
							}
						}
					}
				} else if (nextState == 1 || nextState == 2) {// 区分是否是否是未上户1、预约完成2跳转过来的
					// A buttoncode of 1 only shows a notice; an absent, null or other code opens
					// the confirm page with orderstate set from nextState, such as "2".
					if (getIntent().hasExtra(BUTTONCODE)
							&& getIntent().getStringExtra(BUTTONCODE) != null
							&& Integer.parseInt(getIntent()
									.getStringExtra("buttoncode")) == 1) {// 与下户确认的提示语
						final CustomAlertDialog customAlertDialog = new CustomAlertDialog(
								mContext);
						customAlertDialog.setTitle("提示");
						customAlertDialog.setMessage((CharSequence) "暂时不能下户，请联系经纪人签终止协议的合同");
						customAlertDialog.setSingleButton("好的", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								customAlertDialog.dismiss();
							}
						});
						customAlertDialog.show();
					}else {//上户确认
						Intent intent = new Intent(mContext,UpDownHouseConfirmActivity.class);
						intent.putExtra("orderid", orderId);
						intent.putExtra("orderstate", String.valueOf(nextState));
						startActivityForResult(intent, 1);
					}
				}
			}
		});
	}

	/**
	 * 获得传过来的值展现相应的界面
	 */
	private void getIntentData() {
		// Each extra is optional, and an absent one leaves the layout's default text or
		// visibility.
		if (getIntent() != null) {
			if (getIntent().hasExtra(ORDERID)) {
				orderId = getIntent().getStringExtra(ORDERID);
			}
			if (getIntent().hasExtra(ORDERSTATESTR)) {// 订单状态
				mTv_order_state
						.setText(getIntent().getStringExtra(ORDERSTATESTR));
				mOrder_title.setTitleStr("订单详情");
			}
			if (getIntent().hasExtra(NEXTORDERSTATESTR)) {// 动态设置button的文字状态
				mBt_grab.setText(getIntent().getStringExtra(NEXTORDERSTATESTR));
			}
			if (getIntent().hasExtra(NEXTORDERSTATE)) {
				String nextStateText = getIntent().getStringExtra(
						NEXTORDERSTATE);
				if (nextStateText != null) {
					nextOrderState = Integer.parseInt(getIntent()
							.getStringExtra(NEXTORDERSTATE));
					// The button is shown only for next states 4, 1 and 2; any other value leaves
					// it as the layout set it.
					if (nextOrderState == 4 || nextOrderState == WAIT_UP_HOUSE ||nextOrderState == 2) {// 按起button的界面=上户确认、确认下户、或者预约完成服务未开始要显示button显示之后动态添加文字
						if (nextOrderState == WAIT_UP_HOUSE ||nextOrderState == 2) {
							mLl_five_item.setVisibility(View.GONE);// 上户确认、直接把无人接保的五个隐藏掉
							// 改变三四文本字段
							mTv_three_item.setText("服务开始时间");
							mTv_four_item.setText("预计下户时间");
						}
						if(nextOrderState == 2){
							// Runs after the NEXTORDERSTATESTR label was set above, so state 2
							// always ends with this text.
							mBt_grab.setText("发起服务确认");
						}
						mBt_grab.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * 从服务器网络请求获取数据
	 */
	public void getUpDownHouseDetailData() {
		// The failure view is hidden before each attempt; without a network the failure view is
		// shown and no request is made.
		loadView.setVisibility(View.GONE);
		if (MyHelp.isNetworkAvailable(mContext)) {
			getData();
		} else {
			showNoNetWorkView(loadView, ralsarioLogoProgressBar);
		}
	}

	/**
	 * 抽取出来请求网络数据的方法
	 */
	private void getData() {
		showRalsarioProgressBar();// 开启loadding
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderId);
		NetworkProxy.getInstance().getProxy(mContext, map, "https://app.example/api/worker/order/sign/detail", null, new OnSuccessListener() {
					@Override
					public void onSuccess(CommonBean baomuBean) {
						// Only a code-0 response with a parseable "data" field reaches setView,
						// which is where the progress bar gets hidden; any other answer shows the
						// failure view, whose tap asks again.
						if (baomuBean != null&& baomuBean.getCode() == 0) {
							try {
								JSONObject jsonObject = new JSONObject(baomuBean.getsHttpResult());
								upDownHouseOrderDetailBean = new Gson().fromJson(
										jsonObject.getString("data"),
										UpDownHouseOrderDetailBean.class);
								setView();
							} catch (JSONException e) {
								e.printStackTrace();
								showNoNetWorkView(loadView, ralsarioLogoProgressBar);
							}
						} else {
							showNoNetWorkView(loadView, ralsarioLogoProgressBar);
							if (baomuBean != null) {
								MyHelp.ShowAlertMsg(mContext, baomuBean.getCodeMsg());
							}
						}
					}
				});
	}

	/**
	 * 有网络时显示加载进度条
	 */
	public void showRalsarioProgressBar() {
		// Without a network the bar is not shown at all, even though getData still sends the
		// request.
		if (MyHelp.isNetworkAvailable(mContext)) {
			ralsarioLogoProgressBar.setVisibility(View.VISIBLE);
			ralsarioLogoProgressBar.startInitAnimation(800);
		}
	}

	/**
	 * 隐藏等待对象
	 */
	public void hideRalsarioProgressBar() {
		// The loaded animation plays first, and the bar is hidden 1500 ms later by a runnable
		// posted on the bar itself.
		ralsarioLogoProgressBar.startLoadedAnimation(100);
		ralsarioLogoProgressBar.postDelayed(new Runnable() {
			@Override
			public void run() {
				ralsarioLogoProgressBar.setVisibility(View.GONE);
			}
		}, 1500);
	}

	/**
	 * 作为LoadingView的无网络状态View设置 View view 无网络状态对应的View RalsarioProgressBar
	 * progressBar 网络加载进度条View
	 */
	public void showNoNetWorkView(final View helpView,final RalsarioLogoProgressBar progressBar) {
		// With a null helpView nothing is done, so the progress bar stays as it was.
		if (null != helpView) {
			UI_Helper.hideLoad_Helper(helpView);
			progressBar.setVisibility(View.GONE);
			UI_Helper.showLoadFaild_Delayed(helpView, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap while still offline does nothing and leaves the failure view in place.
					if (MyHelp.isNetworkAvailable(mContext)) {// 网络恢复后重新加载
						helpView.setVisibility(View.GONE);
						progressBar.reloadAnim(800);
						getData();
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes for every request and result code, so coming back from the confirm page always
		// closes this detail page.
		this.finish();
	}
	
	// 订单id
	public static final String ORDERID = "order_id";
	// 订单状态
	public static final String ORDERSTATESTR = "order_state_str";
	// 订单状态值
	public static final String ORDERSTATE = "order_state";
	// 下一个状态
	public static final String NEXTORDERSTATESTR = "next_order_state_str";
	// 下一个状态值
	public static final String NEXTORDERSTATE = "next_order_state";
	//当前界面
	public static final String ACTIVITY = "com.ralsario.baomu.activity.UpDownHouseDetailActivity";
	//buttoncode
	public static final String BUTTONCODE = "buttoncode";
}
