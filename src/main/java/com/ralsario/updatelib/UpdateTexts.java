/*
 * Reads each dialog string from the library's string resources through the given context, looking
 * it up again on every call. The mode matters only for the exit label: the forced mode gets its
 * own string, and every other mode gets the plain exit string.
 */
package com.ralsario.updatelib;

import android.content.Context;

/**
 * The texts of the update dialogs. A forced update can't be declined, so its way out is leaving the app.
 */
public class UpdateTexts {
	/**
	 * The update mode, compared only with UpdateConfig.MODE_FORCE.
	 */
	private final int mode;
	private final Context ctx;

	public UpdateTexts(int mode, Context ctx) {
		this.mode = mode;
		this.ctx = ctx;
	}

	public String getNewVersionTitle() {
		return ctx.getString(R.string.updatelib_new_version_title);
	}

	public String getErrorTitle() {
		return ctx.getString(R.string.updatelib_error_title);
	}

	public String getNoticeTitle() {
		return ctx.getString(R.string.updatelib_notice_title);
	}

	public String getUpdateNowText() {
		return ctx.getString(R.string.updatelib_update_now);
	}

	public String getNotNowText() {
		return ctx.getString(R.string.updatelib_not_now);
	}

	public String getPositiveText() {
		return ctx.getString(R.string.updatelib_positive);
	}

	public String getExitText() {
		// Only MODE_FORCE picks updatelib_exit_app. For example, mode 1 gives updatelib_exit_app,
		// while mode 0 or any other value gives updatelib_exit.
		return ctx.getString(mode == UpdateConfig.MODE_FORCE ? R.string.updatelib_exit_app : R.string.updatelib_exit);
	}

	public String getOkText() {
		return ctx.getString(R.string.updatelib_ok);
	}

	public String getDownloadNowText() {
		return ctx.getString(R.string.updatelib_download_now);
	}

	public String getDownloadErrorMessage() {
		return ctx.getString(R.string.updatelib_download_error);
	}

	public String getNoticeMessage() {
		return ctx.getString(R.string.updatelib_notice_message);
	}

	public String getNoSpaceMessage() {
		return ctx.getString(R.string.updatelib_no_space);
	}

	public String getInstallMessage() {
		return ctx.getString(R.string.updatelib_install_message);
	}

	public String getRetryMessage() {
		return ctx.getString(R.string.updatelib_retry_message);
	}

	public String getErrorMessage() {
		return ctx.getString(R.string.updatelib_error_message);
	}

	/** The app's own label. */
	public String getAppName() {
		CharSequence label = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager());
		// A missing label becomes an empty string, so callers never get null here.
		return label == null ? "" : label.toString();
	}
}
