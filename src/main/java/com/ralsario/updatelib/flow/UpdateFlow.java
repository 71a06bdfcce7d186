package com.ralsario.updatelib.flow;

/**
 * The update flow: the screen shows what the flow asks (FlowListener), and the user's choices drive the
 * flow on (FlowActions).
 */
public interface UpdateFlow {

	/** What the update screen shows. */
	interface FlowListener {
		void showUpdateRemindDialog();

		void showDownloadErrorDialog();

		void showDownloadRetryDialog();

		void showNoticeDialog();

		void showProgressDialog();

		void showNoSpaceDialog();

		void showInstallDialog();

		void showInstallOnlyDialog();

		void close();

		void showRetryDialog();

		void showErrorDialog();

		void showDownloadNowDialog();

		void dismissProgressDialog();

		void release();
	}

	/** The user's choices. */
	interface FlowActions {
		void start();

		void startDownload();

		void cancel();

		void retryDownload();

		void exit();

		void cancelDownload();

		void retry();

		void install();
	}
}
