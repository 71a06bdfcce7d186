package com.ralsario.updatelib.flow.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ralsario.updatelib.UpdateConfig;
import com.ralsario.updatelib.UpdateManager;
import com.ralsario.updatelib.flow.UpdateFlow;
import com.ralsario.updatelib.utlis.Downloader;

import java.io.File;

/**
 * Drives one update screen: offers the new version (to decline when it is not forced), downloads the
 * package into the app's storage with the screen showing the progress, checks it and offers installing it.
 */
public class FlowController implements UpdateFlow.FlowActions, Downloader.Callback {
	private final UpdateFlow.FlowListener listener;
	private final UpdateConfig config;
	private final UpdateManager manager = UpdateManager.getInstance();
	private File packageFile;

	public FlowController(UpdateFlow.FlowListener listener, UpdateConfig config) {
		this.listener = listener;
		this.config = config;
		manager.attach(this);
		manager.getDownloader().setCallback(this);
		if (listener instanceof Downloader.DownloadListener) {
			manager.getDownloader().setListener((Downloader.DownloadListener) listener);
		}
	}

	private boolean isForce() {
		return config.getMode() == UpdateConfig.MODE_FORCE;
	}

	@Override
	public void start() {
		UpdateConfig.VersionInfo info = config.getVersionInfo();
		if (manager.getContext() == null || info == null || TextUtils.isEmpty(info.getUrl())) {
			listener.showErrorDialog();
		} else if (config.isResumeDownload()) {
			// Relaunched after a network change while downloading.
			config.setResumeDownload(false);
			if (manager.isDownloading()) {
				listener.showProgressDialog();
			} else {
				startDownload();
			}
		} else if (isForce()) {
			listener.showDownloadNowDialog();
		} else {
			listener.showUpdateRemindDialog();
		}
	}

	@Override
	public void startDownload() {
		Context ctx = manager.getContext();
		packageFile = new File(new File(ctx.getFilesDir(), "updatelib"),
				ctx.getPackageName() + "-" + config.getVersionInfo().getVersionName() + ".apk");
		listener.showProgressDialog();
		manager.getDownloader().start(config.getVersionInfo().getUrl(), packageFile);
	}

	@Override
	public void retryDownload() {
		startDownload();
	}

	/** Checks the free space again by downloading again. */
	@Override
	public void retry() {
		startDownload();
	}

	@Override
	public void cancelDownload() {
		manager.getDownloader().cancel();
		listener.dismissProgressDialog();
		if (isForce()) {
			listener.showDownloadNowDialog();
		} else {
			listener.showUpdateRemindDialog();
		}
	}

	/** Declining: a forced update tells the app will leave, any other lets the app go on. */
	@Override
	public void cancel() {
		if (isForce()) {
			listener.showNoticeDialog();
		} else {
			end(false);
		}
	}

	@Override
	public void exit() {
		end(true);
	}

	@Override
	public void install() {
		Context ctx = manager.getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".updatelib.fileprovider", packageFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(packageFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
		// Back from the installer (not installed), installing is offered again.
		showInstall();
	}

	@Override
	public void onCompleted(File file) {
		packageFile = file;
		listener.dismissProgressDialog();
		if (file.length() == 0) {
			listener.showRetryDialog();
		} else {
			showInstall();
		}
	}

	private void showInstall() {
		if (isForce()) {
			listener.showInstallOnlyDialog();
		} else {
			listener.showInstallDialog();
		}
	}

	@Override
	public void onNoSpace() {
		listener.dismissProgressDialog();
		listener.showNoSpaceDialog();
	}

	@Override
	public void onFailed() {
		listener.dismissProgressDialog();
		if (isForce()) {
			listener.showDownloadRetryDialog();
		} else {
			listener.showDownloadErrorDialog();
		}
	}

	/** This screen was replaced by a newer one of the same update. */
	public void detach() {
		listener.dismissProgressDialog();
		listener.release();
		listener.close();
	}

	private void end(boolean exit) {
		listener.dismissProgressDialog();
		listener.close();
		listener.release();
		manager.finish(exit);
	}
}
