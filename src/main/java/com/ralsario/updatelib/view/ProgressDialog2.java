/*
 * Wraps one dialog made by UpdateDialog.newDialog from the progress layout, so back and taps
 * outside don't close it. The constructor finds the views once. show stores the cancel action,
 * resets the figures and shows the dialog. updateProgress then refreshes the bar and texts with
 * the downloader's figures.
 */
package com.ralsario.updatelib.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsario.updatelib.R;

/**
 * The download's progress: percent, speed and estimated time left, and a button that cancels the download.
 */
public class ProgressDialog2 {

	public interface ProgressAction {
		void onCancel();
	}

	private final Dialog dialog;
	private final TextView title;
	private final ProgressBar bar;
	private final TextView percent;
	private final TextView speed;
	private final TextView etl;
	private ProgressAction action;

	private ProgressDialog2(Activity activity) {
		dialog = UpdateDialog.newDialog(activity, R.layout.updatelib_dialog_progress);
		title = (TextView) dialog.findViewById(R.id.updatelib_progress_title);
		bar = (ProgressBar) dialog.findViewById(R.id.updatelib_progress_bar);
		percent = (TextView) dialog.findViewById(R.id.updatelib_progress_percent);
		speed = (TextView) dialog.findViewById(R.id.updatelib_progress_speed);
		etl = (TextView) dialog.findViewById(R.id.updatelib_progress_etl);
		dialog.findViewById(R.id.updatelib_progress_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the action runs, so it is gone when the flow
				// shows its next dialog. The action is the one the latest show stored.
				dialog.dismiss();
				action.onCancel();
			}
		});
	}

	public static ProgressDialog2 create(Activity activity) {
		return new ProgressDialog2(activity);
	}

	public void show(String titleText, ProgressAction action) {
		this.action = action;
		title.setText(titleText);
		// Resets figures left from an earlier download so a reused dialog starts at 0% with blank
		// speed and time left.
		updateProgress(0, "", "");
		dialog.show();
	}

	public void updateProgress(int progress, String speedText, String etlText) {
		bar.setProgress(progress);
		// progress is the downloader's whole percent of bytes received, so 42 shows as "42%".
		percent.setText(progress + "%");
		speed.setText(speedText);
		etl.setText(etlText);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
