package com.ralsario.updatelib.utlis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network type (ConnectivityManager.TYPE_*, or TYPE_NONE without a connection), and the type last
 * seen by the update, kept in the library's preferences.
 */
public class NetworkUtils {
	public static final int TYPE_NONE = -1;

	private static final String PREFS = "updatelib";
	private static final String KEY_NETWORK_TYPE = "network_type";

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
	}

	public static int getSavedNetworkType(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_NETWORK_TYPE, TYPE_NONE);
	}

	public static void saveNetworkType(Context context, int type) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_NETWORK_TYPE, type).apply();
	}

	/** An update can go on only over a connection. */
	public static boolean isUpdateAllowed(Context context) {
		return getNetworkType(context) != TYPE_NONE;
	}
}
