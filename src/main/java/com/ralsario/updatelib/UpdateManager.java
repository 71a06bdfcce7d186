package com.ralsario.updatelib;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralsario.updatelib.flow.impl.FlowController;
import com.ralsario.updatelib.utlis.Downloader;
import com.ralsario.updatelib.utlis.NetworkChangedReceive;
import com.ralsario.updatelib.utlis.NetworkUtils;
import com.ralsario.updatelib.view.UpdateLibActivity;

/**
 * Runs one update: opens the update screen, keeps the download and the network receiver while the
 * update runs, and tells the app at the end whether it goes on or leaves.
 */
public class UpdateManager {

	/** How the update ended for the app. */
	public interface Callback {
		/** The update was declined (or could not be made) and it isn't forced: the app goes on. */
		void onContinue();

		/** A forced update was not made: the app leaves. */
		void onExit();
	}

	private static UpdateManager instance;

	private Context context;
	private Callback callback;
	private NetworkChangedReceive receiver;
	private FlowController flow;
	private final Downloader downloader = new Downloader();

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/** The application's context while an update runs, null otherwise. */
	public Context getContext() {
		return context;
	}

	public boolean isDownloading() {
		return downloader.isRunning();
	}

	public Downloader getDownloader() {
		return downloader;
	}

	/**
	 * Starts the update of UpdateConfig's version from the given screen. The network receiver is
	 * registered at run time (a manifest receiver gets no connectivity changes from Android 7 on).
	 */
	public void start(Activity activity, Callback callback) {
		this.context = activity.getApplicationContext();
		this.callback = callback;
		NetworkUtils.saveNetworkType(context, NetworkUtils.getNetworkType(context));
		if (receiver == null) {
			receiver = new NetworkChangedReceive();
			context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		UpdateLibActivity.launch(activity);
	}

	/**
	 * The flow of the screen now shown; the one it replaces (a screen relaunched after a network
	 * change) is closed.
	 */
	public void attach(FlowController flow) {
		if (this.flow != null && this.flow != flow) {
			this.flow.detach();
		}
		this.flow = flow;
	}

	/** Ends the update: the download stops, the receiver goes, and the app is told how it ended. */
	public void finish(boolean exit) {
		downloader.cancel();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		Callback cb = callback;
		context = null;
		callback = null;
		flow = null;
		if (cb != null) {
			if (exit) {
				cb.onExit();
			} else {
				cb.onContinue();
			}
		}
	}
}
