/*
 * Dialog that shows HTML rule text in the dialog_punish_rule layout and dismisses itself when
 * tv_known is clicked. The constructor only stores the text, creates an inflater and hands the int
 * to Dialog as its theme. The views are built in onCreate, which Dialog runs on first show.
 */
package com.ralsario.baomu.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralsario.baomu.R;

/**
 * 惩罚规则弹出层
 * 
 */
public class PunishRuleDialog extends Dialog {

	private String punishTex;
	private Context context;
	private LayoutInflater inflater;
	private TextView tvMessage;

	public PunishRuleDialog(Context context, int layout, String text) {
		super(context, layout);
		this.context = context;
		punishTex = text;
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		View v = inflater.inflate(R.layout.dialog_punish_rule, null);
		setContentView(v);
		tvMessage = (TextView) v.findViewById(R.id.tv_punish_rule);
		// Html.fromHtml turns tags in punishTex into styled spans instead of showing them
		// literally.
		tvMessage.setText(Html.fromHtml(punishTex));
		v.findViewById(R.id.tv_known)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PunishRuleDialog.this.dismiss();
					}
				});
	}
}
