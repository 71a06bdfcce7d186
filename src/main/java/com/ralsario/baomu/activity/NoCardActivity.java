/*
 * Shows the phone number passed in the "tel" extra and, when the number is tapped, offers to call
 * it. A confirmation dialog comes first, and its OK button then goes through the app's own call
 * dialog before dialing. A back control finishes the screen and swaps its icon while it is
 * pressed.
 */
package com.ralsario.baomu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.utils.MyHelp;

import ralsario.customalertdialog.CustomAlertDialog;

public class NoCardActivity extends BaseActivity{

	private RelativeLayout back;
	private ImageView backImg;
	private TextView phone;
	private String tel;
	/**
	 * Built on the first tap and reused afterwards, so the dialog is configured and its buttons
	 * are attached only once.
	 */
	private CustomAlertDialog mdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_card);
		initView();
		initListener();
		init();
	}

	private void initView() {
		phone = (TextView) findViewById(R.id.nocard_phone);
		back = (RelativeLayout) findViewById(R.id.back);
		backImg = (ImageView) findViewById(R.id.img_back);
	}

	private void init() {
		tel = getIntent().getStringExtra("tel");
		phone.setText(tel);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoCardActivity.this.finish();
			}
		});
		// Returning false lets the touch fall through to the click listener, so the icon changes
		// as feedback while the click still finishes the screen.
		back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					backImg.setBackgroundResource(R.drawable.clickback);
					break;
				case MotionEvent.ACTION_UP:
					backImg.setBackgroundResource(R.drawable.back);
					
					break;
				}
				return false;
			}
		});
		
		phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mdialog == null) {
					mdialog = new CustomAlertDialog(NoCardActivity.this);
					mdialog.setTitle("提示");
					// the CharSequence overload sets the message, the String one the title
					mdialog.setMessage((CharSequence) ("是否呼叫"+tel));
					mdialog.setCancelButton("取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mdialog.dismiss();
							
						}
					});
					mdialog.setOkButton("确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mdialog.dismiss();
							// The call intent is built right away, but it only starts from the
							// listener passed to MyHelp.showCallDialog.
							final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
							MyHelp.showCallDialog(NoCardActivity.this, new CallDialogListener() {
								@Override
								public void callListener() {
									startActivity(intent);
								}
							});
						}
					});
				}
				mdialog.show();
			}
		});
	}
	
	
}
