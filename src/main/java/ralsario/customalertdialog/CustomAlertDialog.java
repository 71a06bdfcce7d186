/*
 * Builds an alert dialog from one inflated layout holding a title, a message, a two-button row and
 * a single-button row. Every setter looks up its views by id under contentView and changes their
 * visibility. The two rows therefore exclude each other, and whichever kind of button setter runs
 * last decides which row shows. Button setters return the dialog so calls can be chained.
 */
package ralsario.customalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.replugin.c;

public class CustomAlertDialog extends Dialog {

	private Context context;
	private View contentView;

	public CustomAlertDialog(Context context) {
		super(context, R.style.Custom_Dialog);
		this.context = context;
		contentView = LayoutInflater
				.from(c.a).inflate(
						R.layout.widget_alert_dialog, null);
		this.setContentView(contentView);

	}

	/**
	 * The byte argument is never read; it only selects this variant, which gives an undimmed,
	 * transparent window and a tinted content view.
	 */
	public CustomAlertDialog(Context context, byte variant) {
		super(context, R.style.Custom_Dialog);
		this.context = context;
		contentView = LayoutInflater
				.from(c.a).inflate(
						R.layout.widget_alert_dialog, null);
		// 去除背景框
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		contentView.setBackgroundColor(Color.parseColor("#90000000"));
		this.setContentView(contentView);

	}

	@Override
	public void setTitle(int resId) {
		// Resolves the id through the stored context, then binds to the String overload below.
		setTitle(context.getString(resId));
	}

	/**
	 * Shows the two-button row and hides both the single row and two_line; the text goes on bt_ok,
	 * but the listener goes on its ll_bt_ok view.
	 */
	public final CustomAlertDialog setOkButton(String btnString,
			android.view.View.OnClickListener btnClickListener) {
		View okBtn = contentView.findViewById(R.id.ll_bt_ok);
		contentView.findViewById(R.id.linear_two).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.ll_bt_single).setVisibility(View.GONE);
		contentView.findViewById(R.id.two_line).setVisibility(View.GONE);

		TextView okbtn = (TextView) contentView.findViewById(R.id.bt_ok);
		TextView cancelbtn = (TextView) contentView.findViewById(R.id.bt_cancel);
		okbtn.setText(btnString);
		okBtn.setVisibility(View.VISIBLE);
		okbtn.setVisibility(View.VISIBLE);
		okBtn.setOnClickListener(btnClickListener);

		if (okbtn.getVisibility() == View.VISIBLE && cancelbtn.getVisibility() == View.VISIBLE) {
		}

		return this;
	}

	/**
	 * Same steps as setOkButton for the cancel side, so the two calls can be chained in either
	 * order.
	 */
	public final CustomAlertDialog setCancelButton(String btnString,
			android.view.View.OnClickListener btnClickListener) {
		View cancelBtn = contentView.findViewById(R.id.ll_bt_cancel);
		contentView.findViewById(R.id.linear_two).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.ll_bt_single).setVisibility(View.GONE);
		contentView.findViewById(R.id.two_line).setVisibility(View.GONE);

		TextView okbtn = (TextView) contentView.findViewById(R.id.bt_ok);
		TextView cancelbtn = (TextView) contentView.findViewById(R.id.bt_cancel);
		cancelbtn.setText(btnString);
		cancelBtn.setVisibility(View.VISIBLE);
		cancelbtn.setVisibility(View.VISIBLE);
		cancelBtn.setOnClickListener(btnClickListener);

		if (okbtn.getVisibility() == View.VISIBLE && cancelbtn.getVisibility() == View.VISIBLE) {
		}
		return this;
	}

	/**
	 * 设置单个按钮，同时隐藏ok和cancel按钮
	 * 
	 * @param btnString
	 * @param btnClickListener
	 * @return 当前对话框
	 */
	public final CustomAlertDialog setSingleButton(String btnString,
			android.view.View.OnClickListener btnClickListener) {
		// Hides the two-button row, undoing any earlier ok or cancel setter; as there, the
		// listener goes on the outer ll_bt_single view.
		contentView.findViewById(R.id.two_line).setVisibility(View.GONE);
		contentView.findViewById(R.id.linear_two).setVisibility(View.GONE);
		View singleBtn = contentView.findViewById(R.id.ll_bt_single);

		TextView singlebBtn = (TextView) contentView.findViewById(R.id.bt_single);
		singlebBtn.setText(btnString);
		singleBtn.setVisibility(View.VISIBLE);
		singleBtn.setOnClickListener(btnClickListener);

		return this;
	}

	/**
	 * A String argument binds here rather than to Dialog.setTitle(CharSequence), so the layout's
	 * title view changes, not the window title.
	 */
	public final void setTitle(String text) {
		((TextView) contentView.findViewById(R.id.title)).setText(text);
	}

	/**
	 * The title and its divider line are shown or hidden together; GONE also frees their space.
	 */
	public final void setTitleVisible(boolean visible) {
		TextView titleTv = (TextView) contentView.findViewById(R.id.title);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.title_line);
		if (visible) {
			titleTv.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
		}
	}

	public final void setMessage(CharSequence msg) {
		TextView getmessage = (TextView) contentView.findViewById(R.id.message);
		getmessage.setText(msg);
	}

	/**
	 * Recolors characters 14 to 19 of the current message; toString() drops any earlier spans, and
	 * setSpan throws IndexOutOfBoundsException if the message has fewer than 20 characters.
	 */
	public final void setMessageColor(int color) {
		TextView msg = (TextView) contentView.findViewById(R.id.message);
		SpannableStringBuilder builder = new SpannableStringBuilder(msg.getText().toString());

		ForegroundColorSpan span = new ForegroundColorSpan(color);
		builder.setSpan(span, 14, 14 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msg.setText(builder);
	}

	public final void setSingleButtonTextColor() {
		TextView singleBtn = (TextView) contentView.findViewById(R.id.bt_single);
		singleBtn.setTextColor(Color.parseColor("#ea5455"));
	}

	/**
	 * Resetting after super.dismiss() means the next show of this instance starts with the default
	 * title and a centered message, whatever the last caller set.
	 */
	@Override
	public void dismiss() {
		// 重置弹出框
		super.dismiss();
		setTitle("提示");
		TextView getmessage = (TextView) contentView.findViewById(R.id.message);
		getmessage.setGravity(Gravity.CENTER); // 居中
	}

}
