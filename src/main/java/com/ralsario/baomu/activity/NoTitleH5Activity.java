/*
 * Shows a full-screen web page, taken from the "url" intent extra, with no native title bar.
 * Session cookies from the cookie provider are copied into the WebView before each load. A loading
 * or failure view is overlaid as pages start, finish or fail, and the back key and some URLs end
 * the screen. The empty load hooks are called from the WebViewClient at each stage and do nothing
 * here.
 */
package com.ralsario.baomu.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsario.baomu.R;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.ICookieProvider;

public class NoTitleH5Activity extends BaseActivity{
	private WebView webView;
	private String url;
	private View loadingView;
	/**
	 * The last load error code. It is reset to 0 when a page starts and checked when the page
	 * finishes, so a failure view shown during the load is restored after onPageFinished hides the
	 * overlay.
	 */
	private int erroCode; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_title_h5);
		initViews();
		initListener();
		initIntent();
	}
	
	private void initIntent() {
		// Assumes the intent carries extras; the same url is kept for the reload button.
		url = getIntent().getExtras().getString("url");
		UI_Helper.changeLoadingText(loadingView, "加载中请稍后...");
		UI_Helper.showLoading(loadingView);
		loadWeb(url);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		webView = (WebView) findViewById(R.id.load_h5);
		loadingView = findViewById(R.id.load_view);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false); // 放大缩小
		webView.getSettings().setSupportZoom(false);// 缩放
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// setWebView runs after the settings, so every load, including the first one from
		// initIntent, goes through its client callbacks.
		webView.setWebChromeClient(new BaseWebChromeClient());
		setWebView();
	}
	private void initListener() {
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	public void loadWeb(String url) {
		this.url = url;

		// Caching is off, so every load and every reload fetches the page from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		
		if (!TextUtils.isEmpty(url)) {
			// Cookies are copied only for a non-empty url, and before loadUrl so the first request
			// carries them.
			MyHelp.synCookies(this, url, ((ICookieProvider) ProviderHelper.instance().getProvider(ICookieProvider.class)).getWebCookie(), webView);
		}
		
		webView.loadUrl(url);
	}

	private void setWebView() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				overrideUrlLoading(view, url);
				// The default decision is computed first, and overUrl can override it to finish
				// the screen when the target is the main route.
				boolean req = super.shouldOverrideUrlLoading(view, url);
				return overUrl(view, url, req);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				UI_Helper.showLoading(loadingView);
				erroCode = 0;
				loadStart(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				UI_Helper.hideLoad_Helper(loadingView);
				loadFinish(view, url);
				if (erroCode != 0) {
					UI_Helper.showFaild(loadingView, reload);
				} 
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				erroCode = errorCode;
				UI_Helper.showFaild(loadingView, reload);
				loadFailed(view, errorCode);
			}
		});

		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming the long press stops the WebView from handling it.
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (key) {
			case KeyEvent.KEYCODE_BACK:
				// On the main route or a "code/code" page, back closes the screen. Elsewhere it
				// walks back through the WebView history and closes only when there is none.
				if (webView.getUrl().contains("#/main") || webView.getUrl().contains("code/code")) {
					finish();
				} else {
					dealWebViewBack();
				}
				return true;
			}
		}
		return super.onKeyDown(key, event);
	}
	
	class BaseWebChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			try {
				// When the page's own back handler, backButtonClicked, is undefined in the page,
				// its console error is taken as a back request and handled natively with
				// history-or-finish.
				if (consoleMessage != null && consoleMessage.message() != null && consoleMessage.message() .contains("Uncaught ReferenceError: backButtonClicked")) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				}
			} catch (Exception e) {
			}
			return super.onConsoleMessage(consoleMessage);
		}
	}

	public void dealWebViewBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	
	
	/**
	 * 开始加载URL的处理
	 * @param view
	 * @param url
	 */
	public void overrideUrlLoading(WebView view, String url) {

		
	}
	
	/***
	 * 加载结束的处理
	 * @param view
	 * @param url
	 */
	public void loadFinish(WebView view, String url) {

		
	}

	/**
	 * 加载网页失败的处理
	 * @param view
	 * @param errorCode
	 */
	public void loadFailed(WebView view, int errorCode) {
		
	}

	/***
	 * 加载网页开始处理
	 * @param view
	 * @param url
	 */
	public void loadStart(WebView view, String url) {
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
	
	public boolean overUrl(WebView view, String url, boolean req) {
		if (!TextUtils.isEmpty(url)) {
			// Any navigation whose URL contains "#/main" closes the screen and is reported as
			// handled, so the WebView does not load it.
			if (url.contains("#/main")) {
				finish();
				return true;
			}
		}
		return req;
	}
	
	View.OnClickListener reload = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadWeb(url);
		}
	};
	


}
