/*
 * Lets the user confirm an order. onCreate binds views, wires listeners and disables the next-step
 * button, then fetches two web page URLs for the order id passed in the intent; the two text links
 * open those pages. Ticking all four checkboxes enables the button. Tapping it starts the
 * confirmation activity for that order and writes a true flag for the order id into shared
 * preferences. The order id is held in a static field, so getUpHouseState reads the flag of the
 * order most recently loaded by any instance, and any result from the confirmation screen finishes
 * this activity.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.WaitUpHouseConfirmBean;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.ActivityInvokeUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.views.CommonTitleView;
import com.google.gson.Gson;
import com.qihoo360.replugin.c;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpHouseActivity extends BaseActivity {
	public static final String ACTIVITY = "com.ralsario.baomu.activity.UpHouseActivity";
	public static final String TAG = UpHouseActivity.class.getName();
	private CommonTitleView mCtv_title;
	private TextView mTv_up_house_need_know;
	private CheckBox mCb_one;
	private CheckBox mCb_two;
	private CheckBox mCb_three;
	private CheckBox mCb_four;
	private TextView mTv_check_more;
	private Button mBt_next_step;
	private String needToKnowUrl;
	private String checkMoreUrl;
	private Context mContext;
	private int buttonSum;
	/**
	 * Last checked state per checkbox view id; each box writes only its own key, so the map holds
	 * at most four entries and re-ticking a box replaces its value rather than adding one.
	 */
	private HashMap<Integer, Boolean> hashmap = new HashMap<Integer, Boolean>();
	private View loadView;
	private RalsarioLogoProgressBar ralsarioLogoProgressBar;
	public static final String ISUPHOUSE = "isuphouse";
	/**
	 * Static so getUpHouseState can reach it without an instance; getData sets it from the intent
	 * extra, and it serves both as the preferences key and as the id passed to the next screen.
	 */
	private static String orderid;
	CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			
			// Recorded before branching so checkIsClickAble counts this change.
			hashmap.put(buttonView.getId(), isChecked);
			// Any untick disables the button at once, while a tick enables it only once all four
			// boxes are ticked.
			if (isChecked) {
				checkIsClickAble(hashmap);
				//设置下一步按钮可用
			}
			else {
				//设置下一步按钮不可用
				mBt_next_step.getBackground().setAlpha(153);
				mBt_next_step.setClickable(false);
			}
			
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_house);
		mContext = this;
		bindViews();
		setClickListener();
		setView();
		getUrlData();
		
	}

	private void getUrlData() {
		
		// Hidden first; it is shown again only through showNoNetWorkView, when offline or when the
		// request fails.
		loadView.setVisibility(View.GONE);
		if (MyHelp.isNetworkAvailable(mContext)) {
			getData();
		}
		else {
			showNoNetWorkView(loadView,ralsarioLogoProgressBar);
		}
	}

	private void getData() {
		showRalsarioProgressBar();
		String url = "https://service.example/api/worker/order/signUp/confimInfo";
		HashMap<String, String> params = new HashMap<>();
		// Read from the intent on every call, including retries from the failure view.
		orderid = getIntent().getStringExtra("orderid");
		params.put("orderid", orderid);
		NetworkProxy.getInstance().getProxy(UpHouseActivity.this, params, url, null,new OnSuccessListener() {
				
				@Override
				public void onSuccess(CommonBean bean) {
					// The progress bar is hidden on code 0; any other answer shows the failure view.
					if (bean != null && bean.getCode()==0) {
						hideRalsarioProgressBar();
						
						JSONObject object = null;
						try {
							// The body is parsed again because the URLs sit under its data key; if
							// that key is missing, the JSONException is only logged and both URL
							// fields keep their previous values, which are null on first load.
							object =new JSONObject(bean.getsHttpResult());
							Gson gson = new Gson();
							WaitUpHouseConfirmBean waitUpHouseBean = gson.fromJson(object.getString("data"), WaitUpHouseConfirmBean.class);
							needToKnowUrl = waitUpHouseBean.getSignUpNoticeUrl();
							checkMoreUrl = waitUpHouseBean.getContrabandUrl();						
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} else {
						showNoNetWorkView(loadView,ralsarioLogoProgressBar);
						if (bean != null) {
							MyHelp.ShowAlertMsg(mContext, bean.getCodeMsg());
						}
					}
					
				}
			});
	}

	private void setView() {
		mCtv_title.setTitleStr("上户");
		// 153 of 255 is about 60% opacity, the dimmed look of the disabled state;
		// setClickable(false) is what actually blocks taps.
		mBt_next_step.getBackground().setAlpha(153);
		mBt_next_step.setClickable(false);
		mTv_up_house_need_know.setText(Html.fromHtml("1. 点击并阅读<font color='#ea5455'>《上户须知》</font>"));
	}

	private void setClickListener() {
		mCb_one.setOnCheckedChangeListener(onCheckedListener);
		mCb_two.setOnCheckedChangeListener(onCheckedListener);
		mCb_three.setOnCheckedChangeListener(onCheckedListener);
		mCb_four.setOnCheckedChangeListener(onCheckedListener);
		mTv_up_house_need_know.setOnClickListener(onClickListener);
		mTv_check_more.setOnClickListener(onClickListener);
		mBt_next_step.setOnClickListener(onClickListener);
		
	}

	private void bindViews() {
		mCtv_title = (CommonTitleView)findViewById(R.id.ctv_title);
		mTv_up_house_need_know = (TextView)findViewById(R.id.tv_up_house_need_know);
		mCb_one = (CheckBox)findViewById(R.id.cb_one);
		mCb_two = (CheckBox)findViewById(R.id.cb_two);
		mCb_three = (CheckBox)findViewById(R.id.cb_three);
		mCb_four = (CheckBox)findViewById(R.id.cb_four);
		mTv_check_more = (TextView)findViewById(R.id.tv_check_more);
		mBt_next_step = (Button)findViewById(R.id.bt_next_step);
		ralsarioLogoProgressBar = (RalsarioLogoProgressBar)findViewById(R.id.pb);
		loadView = findViewById(R.id.load_view_up_house);
	}
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_up_house_need_know:
				goHostWebActivity(needToKnowUrl,"上户须知");
				break;
			case R.id.tv_check_more:
				goHostWebActivity(checkMoreUrl,"劳动者上户违禁物品");

				break;
			case R.id.bt_next_step:
				// Request code 1 is not checked in onActivityResult, which finishes on any result.
				Intent intent =new Intent(UpHouseActivity.this,UpDownHouseConfirmActivity.class);
				intent.putExtra("orderid", orderid);
				intent.putExtra("orderstate", "4");
				// The preference flag is written right after launching, before the confirmation
				// screen returns anything.
				startActivityForResult(intent,1);
				//保存上户状态
				saveOrderState();
				break;

			default:
				break;
			}
			
		}
	};
	/**
	 * Counts the true values in the map. For example, three ticks and one untick give 3 and leave
	 * the button as it is; only a count of 4 restores full opacity and clickability. It never
	 * disables the button, because the listener does that on untick.
	 */
	private void checkIsClickAble(HashMap<Integer, Boolean> map) {
		int buttonSum= 0;
		Collection<Boolean> isCheckeds = map.values();
		for (Boolean isChecked : isCheckeds) {
			if (isChecked==true) {
				buttonSum++;
			}
		}
		if (buttonSum==4) {
			//设置下一步按钮可用
			mBt_next_step.getBackground().setAlpha(255);
			mBt_next_step.setClickable(true);
		}
		
	}


	/**
	 * 保存上户状态
	 */
	private void saveOrderState() {
		// Preferences file named after the class, keyed by the static orderid; commit writes
		// synchronously.
		SharedPreferences sp = getSharedPreferences(TAG, MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean(orderid, true);
		ed.commit();
		
	}
	/**
	 * 当前订单是否已保存上户状态，是则返回 true
	 */
	public static boolean getUpHouseState() {
		// Reads the flag under whatever orderid the static field currently holds, defaulting to
		// false when nothing was saved for it.
		SharedPreferences sp = c.a.getSharedPreferences(TAG, MODE_PRIVATE);
		return sp.getBoolean(orderid, false);
	}
	
	public void goHostWebActivity(String url,String title){
		ActivityInvokeUtil.invokeHostWebActivity(mContext,url,title);
	}
	
	/**自定义的加载progress，根据需求显示*/
	public void showRalsarioProgressBar(){
		// Shown only when online; getUrlData sends the offline case to showNoNetWorkView instead.
		if(MyHelp.isNetworkAvailable(mContext)){
			ralsarioLogoProgressBar.setVisibility(View.VISIBLE);
			ralsarioLogoProgressBar.startInitAnimation(800);
		}
	}
	/**隐藏自定义的loading*/
	public void hideRalsarioProgressBar(){
		// Plays the finishing animation, then hides the bar 1500 ms later through a runnable
		// posted on the bar itself.
		ralsarioLogoProgressBar.startLoadedAnimation(100);
		ralsarioLogoProgressBar.postDelayed(new Runnable() {
			@Override
			public void run() {
				ralsarioLogoProgressBar.setVisibility(View.GONE);
			}
		}, 1500);
	}
	/**无网页面*/
	public void showNoNetWorkView(final View helpView,final RalsarioLogoProgressBar progressBar){
		// A null help view makes this a no-op. Otherwise the spinner is hidden and a delayed
		// failure view is shown; tapping it retries getData only if the network is back, so taps
		// while offline do nothing.
		if(helpView != null){
			UI_Helper.hideLoad_Helper(helpView);
			progressBar.setVisibility(View.GONE);
			UI_Helper.showLoadFaild_Delayed(helpView,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(MyHelp.isNetworkAvailable(mContext)){
							helpView.setVisibility(View.GONE);
							progressBar.reloadAnim(800);
							getData();//失败后重新获取接口数据
						}
					}
				});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes on any request or result code, so returning from the confirmation screen, even
		// by pressing back, closes this screen too.
		finish();
	}
	
	
}
