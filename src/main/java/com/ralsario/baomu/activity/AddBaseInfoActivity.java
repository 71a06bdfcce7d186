/*
 * Collects a new worker's name and service city, then registers them with the server. On create it
 * registers a listener on the application's shared location client and starts locating. The first
 * fix is sent with the phone number to the seller-info endpoint, and the returned basic info fills
 * in the city, its id and the store details. The user can also pick a city in CityListActivity,
 * whose result overwrites the same fields. Submitting posts mobile, name, cityId and IMEI, saves
 * the returned user record and opens RegisterSuccessActivity.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralsario.baomu.R;
import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.baomu.bean.BasicInfoBean;
import com.ralsario.baomu.bean.UserLoginResultBean;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.data.LocalDataManager;
import com.ralsario.baomu.callback.LocationCallback;
import com.ralsario.baomu.utils.CommonUtil;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.views.AutoClearEditView;
import com.ralsario.baomu.views.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ralsario.utils.StringUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写基础信息界面
 */
public class AddBaseInfoActivity extends BaseActivity {
	/**
	 * Phone number passed in by the caller; it is sent as "mobile" in both the location lookup and
	 * the submit request, and forwarded to the city list.
	 */
	private String phoneNumber;
	/**姓名编辑框*/
	private AutoClearEditView nameEdit;
	/**城市选择栏*/
	private LinearLayout cityLayout;
	private TextView cityText;
	private Button submitButton;
	/**
	 * Stays 0 until basic info or a city pick arrives; the server reports -1 when no city matched
	 * the location, and submit refuses both 0 and -1.
	 */
	private int cityId;
	private String cityName;
	/**
	 * Store details for the chosen city, filled either from the located basic info or from the
	 * city list result, and handed on to RegisterSuccessActivity.
	 */
	private String buttonStr,address,storePhone;
	private CommonTitleView titleView;
	private BasicInfoBean basicInfo;
	private Button leftButton;
	private TextView loginText;
	private Context context;
	LocationClient locationClient ;
	BDLocationListener locationListener = new LocationReceiver();
	/**
	 * True once the server returned a real city id; CityListActivity reads it as "localsucess" to
	 * decide whether it must locate again.
	 */
	boolean localLocated = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_base_info);
		context = this;
		phoneNumber =getIntent().getStringExtra("phone");
		
		// This is the shared client from the application. The listener registered here is removed
		// in both onStop and onDestroy so the shared client stops calling this activity; onRestart
		// registers it again.
		locationClient = BaoMuApplication.mLocationClient;
		/***
		 * 注册位置监听函数
		 */
		locationClient.registerLocationListener(locationListener);
		
		// Only starts the client; fixes arrive later in LocationReceiver.
		checkLocationPermission();
		
		initViews();
		// Runs after initViews so setting the placeholder city text does not fire the input
		// watcher.
		setListeners();
		
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
		
		locationClient.unRegisterLocationListener(locationListener);
	}



	private void initViews() {
		titleView = (CommonTitleView)findViewById(R.id.titleview);
		leftButton = (Button)titleView.findViewById(R.id.common_title_left_bt);
		
		Drawable drawable= getResources().getDrawable(R.drawable.btn_close);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// natural size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
		leftButton.setCompoundDrawables(drawable, null, null, null);  

		nameEdit=(AutoClearEditView)findViewById(R.id.add_base_info_name);
		cityText = (TextView)findViewById(R.id.add_base_info_citys);
		cityLayout =(LinearLayout)findViewById(R.id.ly_add_base_info_citys);
		submitButton =(Button)findViewById(R.id.add_base_info_submit);
		
		cityLayout.setOnClickListener(cityClickListener);
		// The placeholder counts as filled city text for the input watcher and checkInput, so only
		// the name decides whether submit is enabled at first.
		cityText.setText("定位中...");
		
		loginText = (TextView)findViewById(R.id.login_text);
		SpannableStringBuilder style =new SpannableStringBuilder(loginText.getText().toString());
		// Colours the characters from index 7 up to, but not including, index 13 of the layout's
		// login text.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#e84345")), 7,13,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		loginText.setText(style);
	}
	
	
	private void setListeners() {
		submitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(checkInput()){
					// A filled city text alone is not enough: with no real id yet, the current
					// city text, which still holds the locating or failure message, is shown as a
					// toast instead of submitting.
					if(cityId==0||cityId==-1){
						CommonUtil.showToast(getApplication(),cityText.getText().toString());
					}else{
						submitInfo();	
					}
				}
				
			}
		});
		
		nameEdit.addTextChangedListener(inputWatcher);
		cityText.addTextChangedListener(inputWatcher);
	}
	
	private void checkLocationPermission() {
		CommonUtil.checkPermission(context, new LocationCallback() {
			
			@Override
			public void locationListener() {
				startLocation();
			}
		});
	}

	private void startLocation() {
		LocationClientOption option = new LocationClientOption();
		//配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
		option.setCoorType("bd09ll");//可选，
		// The 60 s interval would repeat fixes, but LocationReceiver stops the client after its
		// first fix, so each start gives one lookup.
		option.setScanSpan(60000);//可选，设置发起定位请求的间隔，int类型，单位ms,小于1000（ms），设置为一次定位，如果大于1000（ms）会进行多次定位
		locationClient.setLocOption(option);
		locationClient.start();
	}


	/**基础信息分发显示*/
	private void applyBasicInfo() {
		// Copies the server's basic info into the screen fields; changing the city text also
		// re-runs the input watcher.
		cityText.setText(basicInfo.getLocalCityStr());
		cityName =basicInfo.getLocalCityStr();
		cityId = basicInfo.getCityId();
		buttonStr = basicInfo.getButtonStr();
		address = basicInfo.getAddress();
		storePhone = basicInfo.getStorePhone();
		if(cityId==-1){
			localLocated = false;
		}else{
			localLocated = true;
		}
	}
	
	
 OnClickListener cityClickListener = new OnClickListener() {
	
	 public void onClick(View v) {
		 switch(v.getId()){
			 case R.id.ly_add_base_info_citys:
					openCityList();
					break;
		 }
	 }
 };
 
 private void openCityList(){
		Intent intent = new Intent(AddBaseInfoActivity.this,CityListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("basicBean", basicInfo);
		bundle.putString("phone", phoneNumber);
		// With localLocated false the city list locates on its own rather than relying on
		// basicBean.
		bundle.putBoolean("localsucess", localLocated);
		intent.putExtras(bundle);
		// The request code is not checked in onActivityResult; the city list's result code 1 is
		// what marks a pick.
		startActivityForResult(intent,1);
	}
	 
	TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {
			// Mirrors checkInput: both texts must be non-empty before the button is made clickable
			// and styled as active.
			if(!StringUtils.isEmpty(nameEdit.getText().toString())&&
					!StringUtils.isEmpty(cityText.getText().toString())){
				submitButton.setClickable(true);
				submitButton.setBackgroundResource(R.drawable.bg_login);
				submitButton.setTextColor(getResources().getColor(R.color.login));
			}else{
				submitButton.setClickable(false);
				submitButton.setBackgroundResource(R.drawable.bg_notlogin);
				submitButton.setTextColor(getResources().getColor(R.color.notlogin));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
	};	    
  /**
   * 检查输入的信息，并提示
   */
  public boolean checkInput(){
	  boolean returnBoolean =true;
	 
	 if(StringUtils.isEmpty(nameEdit.getText().toString())){
		  // Both checks always run, so an empty name and an empty city give two toasts; the &=
		  // false simply clears the flag.
		  returnBoolean&=false;
		  CommonUtil.showToast(this, "姓名不能为空");
	  }
	  if(StringUtils.isEmpty(cityText.getText().toString())){
		  returnBoolean&=false;
		  CommonUtil.showToast(this, "服务城市不能为空");
	  }
	  return returnBoolean;
  }
	 

	
	/**提交信息*/
	public  void submitInfo(){
  	HashMap<String, String> params = new HashMap<String, String>();
  	params.put("mobile",phoneNumber);
  	params.put("name", nameEdit.getText().toString());
  	params.put("cityId", String.valueOf(cityId));
  	params.put("imei", BaoMuApplication.APP_IMEI);

  	// The store details sent on to the success screen come from whichever source last set them,
  	// located basic info or a city pick.
  	NetworkProxy.getInstance().getProxy(this, params, "https://api.example//api/worker/basic/addsellerinfo",new UserLoginResultBean(),new OnSuccessListener() {
			@Override
			public void onSuccess(CommonBean bean) {
				if(bean!=null){
					// Code 0 means success; any other code shows the server's message, and a null
					// bean is treated as a network failure.
					if(bean.getCode()==0){
						try {
							JSONObject dataObject = new JSONObject(bean.getsHttpResult());
							Log.d("addsellerinfo", "addsellerinfo~~~"+dataObject);
							// The stored mobile, cityId and id come from the response's data object.
							// getJSONObject and getLong throw if these are missing, and the form
							// then stays open.
							LocalDataManager.getInstance().saveUserInfo(AddBaseInfoActivity.this, dataObject.getJSONObject("data").getString("mobile"),dataObject.getJSONObject("data").getLong("cityId"),dataObject.getJSONObject("data").getLong("id"));
							Intent intent = new Intent(AddBaseInfoActivity.this,RegisterSuccessActivity.class);
							intent.putExtra("buttonstr", buttonStr);
							intent.putExtra("address", address);
							intent.putExtra("phone", storePhone);
							startActivity(intent);
							// Finishing removes the form, so going back from the success screen
							// does not return here.
							AddBaseInfoActivity.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}else{
						Toast.makeText(AddBaseInfoActivity.this,bean.getCodeMsg(), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(AddBaseInfoActivity.this,"请检查你的网络连接", Toast.LENGTH_LONG).show();
				}
					
				} 		
		  });
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// On grant, locating starts the same way as through the permission callback; on denial
			// the city text keeps its placeholder.
			case APPConfig.Location:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startLocation();
				} else {
					// Permission Denied
					CommonUtil.showToast(context, "您已关闭定位权限，请在'设置'中打开");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 is the one CityListActivity sets for both the header button and list rows.
		if(resultCode == 1){
			Bundle bundle = data.getExtras();
			cityId =bundle.getInt("cityid");
			cityName =bundle.getString("cityname");
			address = bundle.getString("cityaddress");
			storePhone = bundle.getString("cityphone");
			buttonStr = bundle.getString("buttonstr");
			cityText.setText(cityName);
			// The picked city stands: a fix asked for in onRestart must not replace it.
			locationClient.stop();
			
		}
	}

  /**定位到城市监听*/
	class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix only changes the text; cityId stays unchanged, so submit stays blocked
			// until a city is picked or a later fix succeeds.
			if (location == null){
				cityText.setText("定位失败");
			}else{
				
				// 在此处理定位数据  
				double latitude =location.getLatitude();
				double longitude = location.getLongitude();
				// Six fixed decimals, e.g. a latitude of 39.9 is sent as "39.900000"; real
				// coordinates stay below 1000, so the grouping separator never appears.
				final DecimalFormat df = new DecimalFormat("#,##0.000000");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("lat", df.format(latitude));
				params.put("lng", df.format(longitude));
				params.put("mobile", phoneNumber);
				NetworkProxy.getInstance().getProxy(AddBaseInfoActivity.this.getApplication(), params, "https://api.example//api/worker/basic/sellerinfo", null,new OnSuccessListener() {

					@Override
					public void onSuccess(CommonBean bean) {
						if(bean!=null){
							if(bean.getCode()==0){
								try {
									JSONObject dataObject = new JSONObject(bean.getsHttpResult());
									Type type = new TypeToken<BasicInfoBean>() {
									}.getType();
									if(dataObject != null){
										Gson gson = new Gson();
										// The "data" member of the response is mapped onto
										// BasicInfoBean with Gson; a JSONException skips
										// applyBasicInfo and leaves the fields unchanged.
										basicInfo = gson.fromJson(dataObject.getString("data"), type);
										applyBasicInfo();	
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} 
							}else{
								CommonUtil.showToast(AddBaseInfoActivity.this.getApplication(),bean.getCodeMsg());
							}
						}
						
						
					} 		
				});
				
				// Stops right after sending the request, not after the reply, so only one lookup
				// is made per start.
				locationClient.stop();  
			}
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Back on the screen: listen again, and locate again while no city is known yet.
		locationClient.registerLocationListener(locationListener);
		if (cityId == 0) {
			checkLocationPermission();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
		
		locationClient.unRegisterLocationListener(locationListener);
	}
	
}
