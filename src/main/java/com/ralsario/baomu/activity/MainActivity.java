/*
 * Hosts the worker app's five bottom tabs, each backed by a fragment whose tag is its class name.
 * onCreate reads a first-run flag and queues a message on a weakly held handler. The first run
 * opens the guide screen and finishes; later runs build the tabs through initInfo, which selects
 * the new-order tab, starts a repeating runnable, registers push services and sets the log
 * collector's ids. Checking a tab's button goes through the group so only one cell stays checked,
 * and each check or uncheck adds, reattaches or removes that tab's fragment and restyles the title
 * bar. The right title button acts on whichever tab currentTab names, and Back asks before
 * finishing.
 */
package com.ralsario.baomu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ralsario.baomu.R;
import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.fragment.BaseFragment;
import com.ralsario.baomu.fragment.DiscoverFragment;
import com.ralsario.baomu.fragment.FragmentDataRefushListener;
import com.ralsario.baomu.fragment.GrabFragment;
import com.ralsario.baomu.fragment.NewsFragment;
import com.ralsario.baomu.fragment.OrderManagerListFragment;
import com.ralsario.baomu.fragment.UserProfileFragment;
import com.ralsario.baomu.interfaceclass.CameraPermissionListener;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.MyMapUtils;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.scanlib.scan.activity.CaptureActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import ralsario.customalertdialog.CustomAlertDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 主界面--Fragment
 */
@SuppressLint("Assert")
public class MainActivity extends FragmentActivity implements View.OnClickListener,FragmentDataRefushListener{
	/**
	 * Set to the newest instance in onCreate; being static, it outlives this screen until another
	 * instance overwrites it.
	 */
	public static MainActivity instance = null;
	/**
	 * Delivers GO_GUIDE or GO_HOME to this activity, which it holds only weakly (see MyHandler).
	 */
	private final MyHandler mHandler = new MyHandler(this);
	private RadioGroup mainMenu;
	private RadioButton radioMain, radioUser,radioOrderManagerList,radioDiscover,radioGrabOrder;
	private RelativeLayout layoutMain, layoutUser, layoutOrderManagerList,layoutGrabOrder,layoutTitle;
	/**
	 * Each tab key is a fragment class name, so switchFragment can use it both as the fragment tag
	 * and as the class to instantiate.
	 */
	public final static String TAB_MAIN = NewsFragment.class.getName();
	public final static String TAB_DISCOVER = DiscoverFragment.class.getName();
	public final static String TAB_GRAB_ORDER = GrabFragment.class.getName();
	public final static String TAB_ORDER_MANAGER = OrderManagerListFragment.class.getName();
	public final static String TAB_USER = UserProfileFragment.class.getName();
	/**
	 * Tag of the tab last checked; set only in switchFragment and read by onClick to decide what
	 * the title buttons do.
	 */
	private String currentTab;
	private boolean isFirstIn;
	private Context mContext;
	private CustomAlertDialog mdialog;
	private TextView tvTitle;
	private Button btnLeft;
	private Button btnRight;
	private static final int SCAN_REQUEST_CODE = 1;

	private static final int GO_GUIDE = 100;
	private static final int GO_HOME = 101;
	/**
	 * Static, so callbacks posted to it are not tied to any one instance; used here only for
	 * mlogRunnable.
	 */
	public static Handler mDelayHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fragment);
		instance = this;
		mContext=this;
		// Defaults to true, so a device with no stored flag takes the guide path.
		SharedPreferences preferences = getSharedPreferences("is_first_in", MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (isFirstIn) {
			// A delay of 0 still goes through the message queue, so goGuide or initInfo runs only
			// after onCreate has returned.
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, 0);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_HOME, 0);
		}
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the log runnable's chain on the static handler, which would keep this screen.
		mDelayHandler.removeCallbacks(mlogRunnable);
	}

	private void goGuide() {
		startActivity(new Intent(this, NewGuideActivity.class).putExtra("welcome", true));
		// Finishing takes this screen off the back stack, so Back from the guide does not return
		// here.
		finish();
	}
	
	private void initInfo(){
		findViews();
		setListener();
		// Must follow setListener: this check fires onCheck, which shows GrabFragment and sets
		// currentTab, which is null until then.
		radioGrabOrder.setChecked(true);

		// First run after 5 s; the runnable then reposts itself every 180000 ms (3 * 60 * 1000) on
		// the static handler, until onDestroy removes it.
		mDelayHandler.postDelayed(mlogRunnable, 5000);
		setRegisterPush();
		// The "" prefix turns the numeric sid and city id into the strings the log collector
		// takes.
		LogCollector.setUserid("" + UserUtil.getSID(this));
		LogCollector.setGpsCityid("" + LoginDataBase.getInstance().queryIsLogin(this).getCityid());
	}
	private Runnable mlogRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				mDelayHandler.postDelayed(mlogRunnable, 3 * 60 * 1000);// 每3分钟执行一次runnable.
			} catch (Exception e) {
			}
		}
	};
	
	private void findViews() {
		mainMenu = (RadioGroup) findViewById(R.id.radio_group_bottom);
		
		radioMain = (RadioButton) findViewById(R.id.radio_main);
		radioDiscover = (RadioButton) findViewById(R.id.radio_discover);
		radioUser = (RadioButton) findViewById(R.id.radio_user);
		radioGrabOrder = (RadioButton) findViewById(R.id.radio_grab);
		radioOrderManagerList = (RadioButton) findViewById(R.id.radio_order);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		layoutMain = (RelativeLayout) findViewById(R.id.layout_main);
		layoutUser = (RelativeLayout) findViewById(R.id.layout_user);
		layoutOrderManagerList = (RelativeLayout) findViewById(R.id.layout_order);
		layoutGrabOrder = (RelativeLayout) findViewById(R.id.layout_grab);
		layoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
		btnRight = (Button) findViewById(R.id.btn_right);
		btnLeft = (Button)findViewById(R.id.btn_left);
	}

	private void setListener() {
		mainMenu.setOnCheckedChangeListener(groupCheck);
		// All tab buttons share onCheck, which tells them apart by view id.
		radioMain.setOnCheckedChangeListener(onCheck);
		radioDiscover.setOnCheckedChangeListener(onCheck);
		radioUser.setOnCheckedChangeListener(onCheck);
		radioGrabOrder.setOnCheckedChangeListener(onCheck);
		radioOrderManagerList.setOnCheckedChangeListener(onCheck);
		btnRight.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		// A tap anywhere in a tab cell reaches onClick, which checks that cell's radio button.
		layoutMain.setOnClickListener(this);
		layoutUser.setOnClickListener(this);
		layoutGrabOrder.setOnClickListener(this);
		layoutOrderManagerList.setOnClickListener(this);
	}

	CompoundButton.OnCheckedChangeListener onCheck = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Each button sits in a cell layout inside the RadioGroup, so its grandparent is the
			// group; a RadioGroup does not keep nested buttons exclusive by itself, hence
			// groupCheck.
			RadioGroup radioGroup = (RadioGroup) buttonView.getParent()
					.getParent();
			// Through groupCheck, checking this id unchecks the other tabs' buttons, which then
			// re-enter this listener with isChecked false.
			radioGroup.check(buttonView.getId());

			switch (buttonView.getId()) {
			case R.id.radio_main:
				// Called for both states: true shows this tab's fragment, false removes it.
				switchFragment(TAB_MAIN, isChecked);
				if(isChecked){
					tvTitle.setText("首页");
					btnRight.setVisibility(View.GONE);
					btnLeft.setVisibility(View.GONE);
					
				}
				// Reported on every state change of this button, whether checked or unchecked.
				LogCollector.reportWidgetEvent("nurse_main_radio_main", new MyMapUtils().put("buttonName", "首页 - 【首页】按钮"), null, null);
				break;
			case R.id.radio_order:
				switchFragment(TAB_ORDER_MANAGER, isChecked);
				if(isChecked){
					tvTitle.setText("订单管理");
					btnRight.setVisibility(View.VISIBLE);
					btnLeft.setVisibility(View.GONE);
					btnRight.setTextColor(Color.parseColor("#e84345"));
					btnRight.setText(" 合同列表 ");
					btnRight.setBackgroundResource(R.drawable.common_red_sharp25_bg);
					// Clears any compound drawable the right button may carry over from another
					// tab.
					btnRight.setCompoundDrawables(null, null,null, null);
					
					// A new touch listener is set each time this tab is checked, replacing the
					// previous one.
					btnRight.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) { 
							case MotionEvent.ACTION_DOWN:
								btnRight.setTextColor(getResources().getColor(R.color.white));
								btnRight.setBackgroundResource(R.drawable.common_red_sharp_touch);
								break;
							case MotionEvent.ACTION_UP:
								btnRight.setTextColor(Color.parseColor("#e84345"));
								btnRight.setBackgroundResource(R.drawable.common_red_sharp25_bg);
								break;
							}
							// Returning false leaves the event unconsumed, so the click still
							// reaches onClick.
							return false;
						}
					});
				}
				LogCollector.reportWidgetEvent("nurse_main_radio_order", new MyMapUtils().put("buttonName", "首页 - 【订单管理】按钮"), null, null);
				break;
			case R.id.radio_grab:
				switchFragment(TAB_GRAB_ORDER, isChecked);
				if(isChecked){
					tvTitle.setText("新订单");
					btnRight.setVisibility(View.GONE);
					btnLeft.setVisibility(View.GONE);
				}
				LogCollector.reportWidgetEvent("nurse_main_radio_grab", new MyMapUtils().put("buttonName", "首页 - 【新订单】按钮"), null, null);
				break;
			case R.id.radio_discover:
				switchFragment(TAB_DISCOVER, isChecked);
				if(isChecked){
					tvTitle.setText("发现");
					btnRight.setVisibility(View.GONE);
					btnLeft.setVisibility(View.GONE);
				}
				LogCollector.reportWidgetEvent("nurse_main_radio_discover", new MyMapUtils().put("buttonName", "首页 - 【发现】按钮"), null, null);
				break;
			case R.id.radio_user:
				switchFragment(TAB_USER, isChecked);
				if(isChecked){
					tvTitle.setText("我的");
					btnRight.setVisibility(View.VISIBLE);
					btnLeft.setVisibility(View.GONE);
					// The 扫一扫 look the layout gives, in place of 订单管理's 合同列表 one.
					btnRight.setText("扫一扫");
					btnRight.setTextColor(getResources().getColor(R.color.darkword));
					btnRight.setBackgroundResource(R.color.transparent);
					// Drops the press-colour listener set by the order tab, so this button keeps
					// its look when touched.
					btnRight.setOnTouchListener(null);
				}
				LogCollector.reportWidgetEvent("nurse_main_radio_user", new MyMapUtils().put("buttonName", "首页 - 【意见反馈】按钮"), null, null);
				break;
			default:
				break;
			}
		}
	};

	RadioGroup.OnCheckedChangeListener groupCheck = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {
			// Every child of the group must be a ViewGroup cell or the cast throws; only cells
			// whose first child is a RadioButton are updated.
			for (int i = 0; i < group.getChildCount(); i++) {

				ViewGroup tabCell = (ViewGroup) group.getChildAt(i);
				if (tabCell.getChildAt(0) instanceof RadioButton) {
					((RadioButton) tabCell.getChildAt(0)).setChecked(tabCell
							.getChildAt(0).getId() == checkId);
				}
			}
		}

	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_right) {
			if(currentTab.equals(TAB_MAIN)){
			}
			
			if(currentTab.equals(TAB_USER)){
				// The scanner is opened only from this callback or from onRequestPermissionsResult
				// with the APPConfig.Camera code.
				MyHelp.cameraPermission(mContext,new CameraPermissionListener() {
					@Override
					public void cameraListener() {
						intentCapture();
					}
				});
			}
			
			if(currentTab.equals(TAB_ORDER_MANAGER)){
				// Only a stored signstate of 1 opens the contract list; any other value shows the
				// not-signed dialog.
				int sign=PreferenceUtil.getInt(mContext, "signstate");
				if(sign==1){
					startActivity(new Intent(this, ContractListActivity.class));
				}else{
					MyHelp.showNosignDialog(mContext);
				}
				
			}
		} else if (v.getId() == R.id.btn_left) {
			if (currentTab.equals(TAB_MAIN)) {
				
			}
		} else {
			((RadioButton) ((ViewGroup)v).getChildAt(0)).setChecked(true) ;
		}
	}
	
	private void intentCapture(){
		startActivity(new Intent(this, CaptureActivity.class));
	}

	public void setRegisterPush() {
		// Getui hands its client id to GetuiMessageReceiver, which binds the worker's sid; Xiaomi's alias is the
		// device's APP_IMEI (the alias logging out unsets).
		PushManager.getInstance().initialize(getApplicationContext());
		MiPushClient.registerPush(this, BaoMuApplication.XIAOMI_APP_ID, BaoMuApplication.XIAOMI_APP_KEY);
		MiPushClient.setAlias(this, BaoMuApplication.APP_IMEI, null);
		// The request carries sid, IMEI and the Getui client id; the success callback does nothing
		// with the reply.
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", "" + UserUtil.getSID(this));
		params.put("imei", BaoMuApplication.APP_IMEI);
		params.put("clientid", PushManager.getInstance().getClientid(this));
		NetworkProxy.getInstance().postProxy(this, params, APPConfig.URLS.REGISTERPUSH, null,
				new OnSuccessListener() {
					@Override
					public void onSuccess(CommonBean bean) {
					}
				});
	}
	
	/**
	 * Static, with a weak reference, so queued messages do not keep a finished activity alive; a
	 * message that arrives after the activity is collected is dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MainActivity> mActivity;
		public MyHandler(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				case GO_GUIDE:
					activity.goGuide();
					break;
				case GO_HOME:
					activity.initInfo();
					break;
				default:
					break;
				}
			}
		}
	}

	// switch fragment here
	public void switchFragment(String fragmentTag, boolean isChecked) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// The tag equals the fragment class name, so a fragment added earlier is found by it.
		BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag(fragmentTag);
		if (isChecked) {
			currentTab = fragmentTag;
			if (fragment == null) {
				// Fragment.instantiate builds the fragment from its class name by reflection; the
				// class must extend BaseFragment or the cast fails.
				fragment = (BaseFragment) Fragment.instantiate(this,
						fragmentTag);
				transaction.add(R.id.fragment_container, fragment,
						fragmentTag);
			} else {
				// A fragment still known by its tag is put back into the container, replacing
				// whatever is shown there.
				transaction.replace(R.id.fragment_container, fragment);
			}
		} else {
			if (fragment != null) {
				// Unchecking removes the fragment, so selecting that tab again later creates a
				// fresh one.
				transaction.remove(fragment);
			}
		}
		// Commits even after the state has been saved; the change can then be lost if the activity
		// is later restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void setNotiIconVis(String tag) {
	}

	@Override
	public void setNotiIconGone(String tag) {
	}

	@Override
	public void setSwitchFagment(String tag) {
	}

	@Override
	public void setFragmentSwitchBundle(Bundle bundle) {
	}

	@Override
	public Bundle getFragmentSwitchBundle() {
		return null;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
	     switch (requestCode) {
	     case APPConfig.Camera:
	    	 // An empty grantResults array, as on a cancelled request, counts as denied.
	    	 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	     		intentCapture();
	 		} else {
	 			MyHelp.ShowAlertMsg(mContext, "您已关闭摄像头权限，请在'设置'中打开");
	 		}
	   	 break;
	    default:
	   	 break;
	     }
	 }
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is built once and reused on later Back presses.
			if(mdialog==null){
				mdialog = new CustomAlertDialog(this, (byte) 0);
			}
			mdialog.setTitle("提示");
			mdialog.setMessage((CharSequence) ("是否退出" + getResources().getString(R.string.app_name) + "？"));
			mdialog.setCancelButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mdialog.dismiss();
				}
			});
			mdialog.setOkButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mdialog.dismiss();
					finish();
				}
			});
			mdialog.show();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// super.onKeyDown is skipped for Back, so the default Back handling does not run and only
		// the dialog's OK button finishes the screen.
		return false;
	}
}
