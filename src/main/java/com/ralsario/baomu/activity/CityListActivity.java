/*
 * Shows the current city in a list header and the server's service cities below it, and returns
 * the user's choice to the caller. readIntent reads the phone, the caller's basic info and whether
 * it was already located. When it was, the list is filled at once; otherwise the activity
 * registers its own listener on the shared application location client and fetches the basic info
 * itself. Tapping the header or a row sets result code 1 with buttonstr, cityid, cityname,
 * cityaddress and cityphone extras, then finishes. The listener stays registered until onDestroy.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralsario.baomu.R;
import com.ralsario.baomu.adapter.CityListAdapter;
import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.baomu.bean.BasicInfoBean;
import com.ralsario.baomu.bean.CityBean;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.callback.LocationCallback;
import com.ralsario.baomu.utils.CommonUtil;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.views.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表，
 */
public class CityListActivity extends BaseActivity {
	/**城市列表列表*/
	ListView cityListView;
	private CommonTitleView titleView;
	/**
	 * Server cities in list order; the adapter shows them below the header row.
	 */
	List<CityBean> cities ;
	CityListAdapter cityAdapter;
	View headerView;
	Button currentCityButton ;
	private BasicInfoBean basicInfo;
	private int cityId;
	private String buttonStr;
	private Button leftButton;
	private Context context;
	LocationClient locationClient;
	BDLocationListener locationListener = new LocationReceiver();
	/**
	 * True when the current basic info carries a real city id; it decides whether the header
	 * button retries locating or returns the city.
	 */
	boolean localLocated = false;
	private String cityName="" ;
	private View loadView ;
	private String phoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		context = this;
		initViews();
		// initViews must come first: readIntent uses loadView and the header button it finds.
		readIntent();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	private void locate() {
		CommonUtil.checkPermission(context, new LocationCallback() {

			@Override
			public void locationListener() {
				LocationClientOption option = new LocationClientOption();
				//配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
				option.setCoorType("bd09ll");//可选，
				// Repeated fixes are cut short: LocationReceiver stops the client after the first
				// one.
				option.setScanSpan(60000);//可选，设置发起定位请求的间隔，int类型，单位ms,小于1000（ms），设置为一次定位，如果大于1000（ms）会进行多次定位
				locationClient.setLocOption(option);
				locationClient.start();
			}
		});
	}
	
	private void readIntent(){
		if(getIntent()!=null){
			Bundle bundle = getIntent().getExtras();
			phoneNumber = bundle.getString("phone");
			basicInfo = (BasicInfoBean)bundle.getSerializable("basicBean");
			localLocated =bundle.getBoolean("localsucess");
			// Replaces the failed state that initViews showed; it is hidden again once the list or
			// a reply arrives.
			UI_Helper.showLoading(loadView);
			locationClient = BaoMuApplication.mLocationClient;
			/***
			 * 注册位置监听函数
			 */
			locationClient.registerLocationListener(locationListener);
			// When the caller has no located city, its basic info is not trusted and a fresh fix
			// is requested.
			if(!localLocated){
				locate();
			}else{
				UI_Helper.hideLoad_Helper(loadView);
				showCityInfo();
			}
		}
	}
	private void initViews() {
		cityListView = (ListView)findViewById(R.id.list_cities);
		titleView = (CommonTitleView)findViewById(R.id.titleview);
		titleView.setTitleStr("城市列表");
		leftButton = (Button)titleView.findViewById(R.id.common_title_left_bt);
		Drawable drawable= getResources().getDrawable(R.drawable.btn_close);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
		leftButton.setCompoundDrawables(drawable, null, null, null);  
		headerView = LayoutInflater.from(this).inflate(R.layout.city_list_header, null);
		cityListView.addHeaderView(headerView);
		currentCityButton = (Button)headerView.findViewById(R.id.btn_current_city);
		currentCityButton.setText("定位中...");
		currentCityButton.setOnClickListener(headerClickListener);
		cityListView.setOnItemClickListener(itemClickListener);
		loadView =findViewById(R.id.load_view);
		UI_Helper.changeFailText(loadView,"获取信息失败,可点击图片刷新");
		// The failure view is set up first, then readIntent switches it to loading.
		UI_Helper.showFaild(loadView,null);
	}
	
	OnClickListener headerClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_current_city:
					// Not located: the header button restarts the client to retry, stopping it
					// first so start begins a new request.
					if(!localLocated){
						currentCityButton.setText("定位中...");
						if (locationClient.isStarted()) {
							locationClient.stop();
						}
						locationClient.start();
					}else{
						Intent intent =new Intent();
						intent.putExtra("buttonstr", buttonStr);
						intent.putExtra("cityid", cityId);
						intent.putExtra("cityname", cityName);
						// Address and phone come from the basic info rather than from a list
						// entry, because the header city is not one of the rows.
						intent.putExtra("cityaddress", basicInfo.getAddress());
						intent.putExtra("cityphone", basicInfo.getStorePhone());
						setResult(1,intent);
						finish();
					}
					
					break;
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			Intent intent = new Intent();
			// Position 0 is the header view, so rows are offset by one: position 3 reads
			// cities.get(2). A tap on position 0 returns result 1 without extras.
			if(position!=0){
				intent.putExtra("buttonstr", buttonStr);
				intent.putExtra("cityid", cities.get(position-1).getCityId());
				intent.putExtra("cityname", cities.get(position-1).getCityName());
				intent.putExtra("cityaddress", cities.get(position-1).getAddress());
				intent.putExtra("cityphone", cities.get(position-1).getPhone());
			}
			setResult(1,intent);
			finish();
		}
		
	};
	
	
	private void showCityInfo() {
		currentCityButton.setText(basicInfo.getLocalCityStr());
		cityName =basicInfo.getLocalCityStr();
		cityId = basicInfo.getCityId();
		buttonStr = basicInfo.getButtonStr();
		// Same rule as the form screen: -1 means the server found no city for the location.
		if(cityId==-1){
			localLocated = false;
		}else{
			localLocated = true;
		}
		cities = new ArrayList<CityBean>();
		// The list object is replaced by the one from the basic info, and a new adapter is set on
		// each call.
		cities = basicInfo.getCityList();
		cityAdapter = new CityListAdapter(CityListActivity.this,cities,R.layout.list_city_item);
		cityListView.setAdapter(cityAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is shared with the application, so this screen stops it and removes only its
		// own listener.
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
		
		locationClient.unRegisterLocationListener(locationListener);
	}

	@Override
	protected void onStop() {
		// Unlike the form screen, the listener is kept while stopped.
		super.onStop();
	}

	class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null){
				currentCityButton.setText("定位失败");
			}else{
				
				// 在此处理定位数据  
				double latitude =location.getLatitude();
				double longitude = location.getLongitude();
				final DecimalFormat df = new DecimalFormat("#,##0.000000");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("lat", df.format(latitude));
				params.put("lng", df.format(longitude));
				params.put("mobile", phoneNumber);
				// Same lookup as the form screen; here the reply also ends the loading state.
				NetworkProxy.getInstance().getProxy(context, params, "https://api.example//api/worker/basic/sellerinfo", null,new OnSuccessListener() {

					@Override
					public void onSuccess(CommonBean bean) {
						if(bean!=null){
							if(bean.getCode()==0){
								// Loading is hidden in every reply path, success or not, so the
								// view never stays in the loading state after a reply.
								UI_Helper.hideLoad_Helper(loadView);
								try {
									JSONObject dataObject = new JSONObject(bean.getsHttpResult());
									Type type = new TypeToken<BasicInfoBean>() {
									}.getType();
									if(dataObject != null){
										Gson gson = new Gson();
										basicInfo = gson.fromJson(dataObject.getString("data"), type);
										showCityInfo();	
									} else {
										UI_Helper.changeFailText(loadView,"获取信息失败,可点击图片刷新");
										UI_Helper.showFaild(loadView,null);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									UI_Helper.hideLoad_Helper(loadView);
								} 
							}else{
								UI_Helper.hideLoad_Helper(loadView);
								CommonUtil.showToast(context,bean.getCodeMsg());
							}
						}else{
							UI_Helper.hideLoad_Helper(loadView);
						}
					} 		
				});
				
				// Stopped after sending the request, so the 60 s interval gives a single fix per
				// start.
				locationClient.stop();  
			}
		}
	}
}
