/*
 * An Application subclass that, at process start, sets up the network layers, creates the shared
 * location client, resolves a device identifier into APP_IMEI and, only in the main process,
 * starts the log collector. The identifier comes from the telephony device id when
 * READ_PHONE_STATE is granted. Otherwise it comes from the "imei" preference, or from a new random
 * hex id that is then stored under that key, and it is lowercased at the end.
 */
package com.ralsario.baomu.application;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.jz.base.ProxyApplication;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.enums.AppEnum;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import login.common.zyapp.com.httplibrary.util.HttpUtil;

public class BaoMuApplication extends ProxyApplication {

	public static final String TAG = BaoMuApplication.class.getName();
	public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
	public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
	public static String uuid;
	public static void setUuid(String mUuid) {
		uuid = mUuid;
	}


	public static String getUuid() {
		return uuid;
	}

	public static String APP_IMEI;
	/** The location client the registration and scan screens share. */
	public static LocationClient mLocationClient;
	@Override
	public void onCreate() {
		super.onCreate();
		// super.onCreate runs first, then the network setup, before anything else in this method.
		NetworkProxy.init(this);
		// the login library keeps the token cookie that logging out removes (TokenUtil)
		HttpUtil.getInstance().init(this, APPConfig.WebHost);
		mLocationClient = new LocationClient(getApplicationContext());

		try {
			// getImei gets the application context here, so when the permission is missing the
			// cast to Activity inside it throws; that throw is caught there and the stored or
			// generated id is used instead.
			APP_IMEI = getImei(getApplicationContext());
		}catch (Exception e){
			e.printStackTrace();
		}

		// Application.onCreate runs once in every process of the app, so this check limits log
		// collector setup to the main process.
		if (shouldInit()) initLogSDK();

	}



	private void initLogSDK(){
		try{
			String sid="",cityId="";
			// A non-null record from queryIsLogin means a user is logged in; otherwise sid and
			// cityId stay empty strings.
			if (LoginDataBase.getInstance().queryIsLogin(getApplicationContext()) !=null){
				// Concatenating with "" turns the value into a String for the collector.
				sid=""+UserUtil.getSID(getApplicationContext());
				cityId=""+ LoginDataBase.getInstance().queryIsLogin(getApplicationContext()).getCityid();
			}

			LogCollector.init(this, AppEnum.BaoMuBusinessClient,
					sid, "585858",
					cityId,
					"－", true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public String lastVersion;
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	/**
	 * The main process is the one whose name equals the package name, so this returns true only
	 * when that entry also has this process's pid.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the four hyphens from a 36-character random UUID, e.g.
	 * 123e4567-e89b-12d3-a456-426614174000 becomes the 32 characters
	 * 123e4567e89b12d3a456426614174000.
	 */
	private static String getUUID(int length) {
		String uniqueId = null;
		try {
			String s = UUID.randomUUID().toString();
			s = s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18)
					+ s.substring(19, 23) + s.substring(24);
			uniqueId = s;
		} catch (Exception e) {
		}
		return uniqueId;
	}


	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		try {
			// Requesting the permission needs an Activity context; with any other context the cast
			// throws, and the catch below leaves imei null.
			if (ContextCompat.checkSelfPermission(  context ,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED  ) {
				ActivityCompat.requestPermissions((Activity) context,
						new String[]{Manifest.permission.READ_PHONE_STATE}, 11);
				imei = null;
			} else {
				imei=   tm.getDeviceId();
			}
		} catch (Exception e) {


		}
		// No usable device id: fall back to a stored or newly generated id
		if (TextUtils.isEmpty(imei) || "0".equals(imei)) {

			// Stored values that are empty, the text "null" or "0" all count as absent and lead to
			// a new id.
			imei = PreferenceUtil.getString(context, "imei");
			if (TextUtils.isEmpty(imei) || "null".equals(imei)
					|| "0".equals(imei)) {
				imei = getUUID(15);
				if (TextUtils.isEmpty(imei)) {
					// "0" is returned only if generating a new id fails; nothing is stored in that
					// case.
					return "0";
				}
				PreferenceUtil.WriteString(context, "imei", imei);
			}
		}
		if (null != imei) {
			// Locale.US keeps the lowercasing the same whatever the device locale.
			imei = imei.toLowerCase(Locale.US);
		}

		return imei;
	}


}
