package com.ralsario.lib.web;

/**
 * States of a download (RalsarioNetProxy.downloadFile), delivered by RalsarioRequset.deliverResponse.
 */
public interface DownloadCallBack {
	void onDownloadStart(long totalSize);

	void onUpdateProgress(long currentSize, long totalSize);

	void onDownloadCompleted();

	void onDownloadFailure();
}
