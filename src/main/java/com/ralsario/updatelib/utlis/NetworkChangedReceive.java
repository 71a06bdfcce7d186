/*
 * Reacts to a network-change broadcast by comparing the current network type with the one stored
 * last time. When the type has changed and an update is allowed, it flags the download for
 * resuming if one is running, opens the update screen and cancels the update notification. The
 * current type is then stored for the next comparison.
 */
package com.ralsario.updatelib.utlis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsario.updatelib.UpdateConfig;
import com.ralsario.updatelib.UpdateManager;
import com.ralsario.updatelib.view.UpdateLibActivity;

public class NetworkChangedReceive extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		final Context ctx = UpdateManager.getInstance().getContext();
		if(ctx==null){
			// Without a context from UpdateManager it returns before saveNetworkType, so the
			// stored type is not refreshed.
			return;
		}
		int networkState = NetworkUtils.getNetworkType(context);
		int oldNetworkState = NetworkUtils.getSavedNetworkType(context);
		// 网络状态发生变化，且当前允许升级
		if(networkState !=oldNetworkState && NetworkUtils.isUpdateAllowed(ctx)){
			if(UpdateManager.getInstance().isDownloading()){
				UpdateConfig.getInstance().setResumeDownload(true);
			}
			// 启动升级Activity.
			UpdateLibActivity.launch(ctx);
			// 取消通知.
			UpdateNotifier.from(ctx).cancel();
		}
		// Stored on every pass that gets this far, whether or not it changed, so the next
		// broadcast compares against this one.
		NetworkUtils.saveNetworkType(context, networkState);
	}
}
