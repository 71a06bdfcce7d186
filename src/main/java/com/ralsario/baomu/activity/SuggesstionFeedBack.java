/*
 * Collects a written suggestion and posts it in two chained network calls. Submitting first checks
 * the trimmed text, then saveData shows the loading dialog, fills the shared map with the SID and
 * login phone, and requests seller info. Its callback calls submitFeedBack after either branch.
 * submitFeedBack adds cityid, mobile, content and qtype to that same map and posts it, finishing
 * the page on code 0. The toolbar back button and the system back key both go through isBackup,
 * which asks for confirmation while the field holds any text.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.SelleriInfoBean;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.utils.ViewSetFilterUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ralsario.customalertdialog.CustomAlertDialog;
import ralsario.loadingdialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggesstionFeedBack extends BaseActivity {
	private Button mBackButton;
	private EditText mInputSuggestion;
	private TextView mSubmitFeedBack;
	private HashMap<String, String> map;
	private Context mContext;
	private boolean mTextChange; // 意见是否有改动的标识
	private SelleriInfoBean sellerInfoBean;// 卖家信息
	private LoadingDialog mLoadingDialog;
	/**
	 * Keeps its default 0 when the SID is -1, so the request then carries cityid "0".
	 */
	private long cityid;// 城市id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_feedback);
		mContext = SuggesstionFeedBack.this;
		initView();
		initListener();
	}

	private void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		mBackButton = (Button) findViewById(R.id.btn_left);
		mInputSuggestion = (EditText) findViewById(R.id.input_suggestion);
		mSubmitFeedBack = (TextView) findViewById(R.id.submit_feedback);
		ViewSetFilterUtil.setFilterColor(Color.parseColor("#33000000"),
				mSubmitFeedBack);
	}

	private void initListener() {
		mBackButton.setOnClickListener(myListener);
		mSubmitFeedBack.setOnClickListener(myListener);
		mInputSuggestion.addTextChangedListener(myTextChangeListener);
	}

	/**
	 * 获取卖家信息后提交意见
	 */
	public void saveData() {
		mLoadingDialog.show();
		// A new map is made per submit, and submitFeedBack reuses it, so submitFeedBack must only
		// run after saveData has built it.
		map = new HashMap<String, String>();
		map.put("sid", Long.toString(UserUtil.getSID(mContext)));
		map.put("mobile", UserUtil.getLoginPhone(getApplicationContext()));
		NetworkProxy.getInstance().getProxy(mContext, map, "https://app.example/api/sys/sellerinfo", new SelleriInfoBean(), new OnSuccessListener() {
					@Override
					public void onSuccess(CommonBean baomuBean) {
						// Only a code-0 answer is parsed; a null bean is shown as a network
						// message, any other code as the server's own message.
						if (baomuBean != null && baomuBean.getCode() == 0) {
							try {
								JSONObject jsonObject = new JSONObject(
										baomuBean.getsHttpResult());
								Type type = new TypeToken<SelleriInfoBean>() {
								}.getType();
								// Gson reads the "data" string into the field; on a JSONException
								// the field keeps its previous value, null on a first submit.
								sellerInfoBean = new Gson()
										.fromJson(
												jsonObject.getString("data"),
												type);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							mLoadingDialog.dismiss();
							if (baomuBean == null) {
								Toast.makeText(mContext, "请检查您的网络连接",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext,
										baomuBean.getCodeMsg(),
										Toast.LENGTH_LONG).show();
							}
						}
						// Sits outside the if/else, so the post is also sent when the seller
						// lookup failed.
						submitFeedBack();
					}
				});
	}

	/**
	 * 提交反馈意见
	 */
	public void submitFeedBack() {
		// The long SID is turned into text and compared with "-1"; only another value reads the
		// city id from the stored login record.
		String userId = UserUtil.getSID(mContext) + "";
		if (!userId.equals("-1")) {
			cityid = LoginDataBase.getInstance().queryIsLogin(
					mContext).getCityid();
		}

		map.put("cityid", Long.toString(cityid));
		// 未取到卖家信息时沿用登录手机号
		if (sellerInfoBean != null) {
			map.put("mobile", Long.toString(sellerInfoBean.getMobile()));
		}
		map.put("content", mInputSuggestion.getText().toString().trim());
		map.put("qtype", "0");
		NetworkProxy.getInstance().postProxy(mContext, map, APPConfig.URLS.SUBMIT_QUESTION, null, new OnSuccessListener() {
					// 提交成功或失败回调
					@Override
					public void onSuccess(CommonBean baomuBean) {
						if (baomuBean != null && baomuBean.getCode() == 0) {
							// The page is finished before the dialog and toast are handled; the
							// toast uses mContext, which is still this activity.
							finish();
							mLoadingDialog.dismiss();
							Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							mLoadingDialog.dismiss();
							if (baomuBean == null) {
								Toast.makeText(mContext, "请检查您的网络连接",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext,
										baomuBean.getCodeMsg(),
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}

	/**
	 * 用户反馈意见改变事件监听
	 */
	TextWatcher myTextChangeListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			mTextChange = true;
			// The test is for equality, so the alert appears whenever an edit leaves exactly 2000
			// characters in the field.
			if (mInputSuggestion.length() == 2000) {
				MyHelp.ShowAlertMsg(mContext, "最多只能输入2000字");
			}
		}
	};

	/**
	 * 点击事件
	 */
	View.OnClickListener myListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_left:// 返回
				isBackup();
				break;

			case R.id.submit_feedback:// 提交

				// The trimmed text is checked, as it is what is sent: spaces alone are refused here.
				if (mInputSuggestion.getText().toString().trim().length() == 0) {
					MyHelp.ShowAlertMsg(mContext, "请输入意见或建议");
				} else {
					saveData();
				}
				break;

			default:

				break;

			}
		}
	};

	/**
	 * 提示客户是否确认退出反馈页面
	 */
	private void isBackup() {

		// The untrimmed length is checked here, so a field holding only spaces still raises the
		// prompt, though submit refuses it.
		if (mInputSuggestion.length() != 0) {

			final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
			customAlertDialog.setTitle("提示");
			customAlertDialog.setMessage((CharSequence) "您输入的内容尚未保存，确认退出？");
			customAlertDialog.show();

			// The button set through setOkButton only closes the dialog and keeps the page, while
			// the one set through setCancelButton closes it and finishes.
			customAlertDialog.setOkButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					customAlertDialog.dismiss();
				}
			});

			customAlertDialog.setCancelButton("确认", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					customAlertDialog.dismiss();
					finish();
				}
			});

		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default finish with the same unsaved-text prompt as the toolbar button.
		isBackup();
	}

}
