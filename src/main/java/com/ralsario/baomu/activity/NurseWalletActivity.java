/*
 * Loads the wallet web page passed in the "url" extra into the WebView inherited from
 * BaseH5Activity. It exposes a "baomu" JavaScript bridge that lets the page close the screen or
 * open the login screen. Page titles are recorded as they arrive and shown in the native title bar
 * once the matching URL finishes loading. The back key is handed to the page's own JavaScript back
 * handler.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.utils.MyHelp;

import java.util.HashMap;
import java.util.Map;

public class NurseWalletActivity extends BaseH5Activity{

	private Context mContext;
	private String url;
	/**
	 * Maps each page URL to the title the WebView reported for it, so loadFinish can show the
	 * right title for the URL that just finished.
	 */
	private Map<String, String> titles = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// initIntent must run before initInfo, because initInfo loads the url that initIntent
		// reads.
		initIntent();
		initInfo();
		initListener();
	}

	private void initIntent() {
        Intent intent = getIntent();
        if(intent != null){
        	url = intent.getStringExtra("url");
        }
	}

	private void initInfo() {
		setBtnDrawableLeft(R.drawable.btn_close);
		web.addJavascriptInterface(new ThirdBaseJavascpriteInterface(), "baomu");
		web.setWebChromeClient(webChrome);
		
		// Sets the texts for the failure view before the first load, so a failed load shows them.
		setLoadPage("加载失败", "加载保姆钱包失败");
		loadWeb(url);
	}

	private void initListener() {
		setLeftButton(true,  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (key) {
			case KeyEvent.KEYCODE_BACK:
				// Back is fully handed to the page's onAppBackPressed script and reported as
				// handled; the page decides whether to navigate or close through the bridge.
				web.loadUrl("javascript:onAppBackPressed()");
				return true;
			}
		}
		return super.onKeyDown(key, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (web != null) {
			((ViewGroup) web.getParent()).removeView(web);
			web.destroy();
			web = null;
		}
	}

	@Override
	public void overrideUrlLoading(WebView view, String url) {
		
	}

	@Override
	public void loadFinish(WebView view, String url) {
		String title = titles.get(url);
		// No title is set when none was recorded for this URL, the recorded title is empty, or the
		// URL is about:blank.
		if (!TextUtils.isEmpty(title) && !url.contains("about:blank")) {
			setTitleStr(title);
		}
	}

	@Override
	public void loadFailed(WebView view, int errorCode) {
		
	}

	@Override
	public void loadStart(WebView view, String url) {
		
	}
	
	WebChromeClient webChrome = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			// Titles are stored under the inherited current URL, and an empty or null title is
			// kept as an empty string, which loadFinish then skips.
			titles.put(mCurrentUrl, title);
		}
	};
	
	class ThirdBaseJavascpriteInterface{
		@JavascriptInterface
		public void closeActivity(){
			// Bridge methods are called off the UI thread, so the work is posted to the WebView's
			// thread before the screen finishes or the login screen opens.
			web.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
		
		@JavascriptInterface
		public void goLoginActivity() {
			web.post(new Runnable() {
				
				@Override
				public void run() {
					MyHelp.goToLogin(mContext);
				}
			});
		}
	}
}
