/*
 * Shows a sign-in dialog whose button closes it and sends a sign-in request with the user's sid,
 * showing a blocking progress dialog until the callback arrives. A result with code 0 reveals the
 * layout given to setBackgroud, if one was set; any other result shows a failure toast.
 */
package com.ralsario.baomu.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;

import java.util.HashMap;

public class SignDialog extends Dialog {
	private Context context;
	private RelativeLayout signSuccess;
	
	
	public SignDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	View.OnClickListener myListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_signup:
				// The dialog closes before the request starts, and the progress dialog is built
				// from the stored context, so it does not rely on this dialog staying open.
				dismiss();
				setSignSuccess();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * This must be called before a successful reply arrives for the layout to be shown; if it is
	 * never set, success only closes the progress dialog.
	 */
	public void setBackgroud(RelativeLayout layout){
		this.signSuccess = layout;
	}
	
	public void init() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// 找到Dialog的布局文件
		View view = mInflater.inflate(R.layout.custom_dialog_layout, null);
		// 设置那个Dialog的布局;
		setContentView(view);
		// 绑定签到按钮
		Button signup = (Button) view.findViewById(R.id.bt_signup);
		signup.setOnClickListener(myListener);

	}

	public void setSignSuccess() {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("签到中请稍后");
		// The progress dialog cannot be cancelled, so it stays up until the callback dismisses it
		// in either branch.
		progressDialog.setCancelable(false);
		progressDialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid",
				Long.toString(UserUtil.getSID(context)));
		NetworkProxy.getInstance(). getProxy(context, params, "https://signin-host.example/api/sys/set/signin", new Object(), new OnSuccessListener() {

			@Override
			public void onSuccess(CommonBean result) {
				// A null result counts as a failure, the same as any nonzero code.
				if (result != null && result.getCode() == 0) {
					progressDialog.dismiss();
					if (signSuccess != null) {
						signSuccess.setVisibility(View.VISIBLE);
					}

				} else {
					progressDialog.dismiss();
					Toast.makeText(context, "签到失败，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}

		});

	}
}
