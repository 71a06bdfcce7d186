package com.ralsario.updatelib.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralsario.updatelib.R;

/**
 * The update screen's prompt: a title, a message and two buttons; an empty negative label leaves only the
 * positive button. It can't be cancelled with back or outside: only a button leaves it.
 */
public class UpdateDialog {

	public interface DialogListener {
		void onPositive();

		void onNegative();
	}

	private final Dialog dialog;
	private final TextView title;
	private final TextView message;
	private final Button positive;
	private final Button negative;
	private DialogListener listener;

	private UpdateDialog(Activity activity) {
		dialog = newDialog(activity, R.layout.updatelib_dialog_update);
		title = (TextView) dialog.findViewById(R.id.updatelib_title);
		message = (TextView) dialog.findViewById(R.id.updatelib_message);
		positive = (Button) dialog.findViewById(R.id.updatelib_positive);
		negative = (Button) dialog.findViewById(R.id.updatelib_negative);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (v == positive) {
					listener.onPositive();
				} else {
					listener.onNegative();
				}
			}
		};
		positive.setOnClickListener(click);
		negative.setOnClickListener(click);
	}

	/** A dialog of the layout without a title; back and taps outside don't cancel it (also ProgressDialog2's). */
	static Dialog newDialog(Activity activity, int layout) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		return dialog;
	}

	public static UpdateDialog create(Activity activity) {
		return new UpdateDialog(activity);
	}

	public void show(String titleText, String msg, String positiveText, String negativeText, DialogListener listener) {
		this.listener = listener;
		title.setText(titleText);
		message.setText(msg);
		positive.setText(positiveText);
		negative.setText(negativeText);
		negative.setVisibility("".equals(negativeText) ? View.GONE : View.VISIBLE);
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
