/*
 * Hosts one WebView that loads a URL passed in the launching intent, syncing cookies from a cookie
 * provider before each load. onCreate binds and configures the views, then init reads the "url"
 * and "title" extras and calls loadWeb. The WebViewClient drives the logo progress bar and the
 * loading overlay: onPageStarted clears erroCode, onReceivedError records it, and onPageFinished
 * shows the failure view with the reload listener if it is non-zero. The hardware back key, the
 * back button and the page's closeActivity call all go through dealWebViewBack, and
 * BaseWebChromeClient supplies the native fallback when the page cannot handle back itself. Four
 * empty public methods are called at load events and can be overridden.
 */
package com.ralsario.baomu.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.ICookieProvider;
import com.ralsario.jz.utils.WebViewUtils;

/**
 * H5加载页
 */
public class H5Activity extends BaseActivity {
    private String url;
    private TextView title;
    private LinearLayout backLayout;
    public View loadingView;
    private Button backImg;
    private WebView web;
    private RalsarioLogoProgressBar ralsarioLogoProgressBar;
    /**
     * Error code of the current page load, where 0 means no error; it is reset in onPageStarted,
     * set in onReceivedError and read in onPageFinished.
     */
    private int erroCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // initViews must run before init, because init calls loadWeb, which uses web and title.
        initViews();
        initListener();

        init();
    }

    private void initListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        // The bundle is only read after hasExtra confirms the key, so a launch with no extras
        // (null bundle) never calls getString; without a "url" extra, url stays null and loadWeb
        // skips the cookie sync.
        if (getIntent().hasExtra("url")) {
            url = bundle.getString("url");
        }
        if (getIntent().hasExtra("title")) {
            title.setText(bundle.getString("title"));
        }
        loadWeb(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        ralsarioLogoProgressBar = (RalsarioLogoProgressBar) findViewById(R.id.pb);
        title = (TextView) findViewById(R.id.title);
        backLayout = (LinearLayout) findViewById(R.id.back);
        backImg = (Button) findViewById(R.id.img_back);
        web = (WebView) findViewById(R.id.load_h5);
        loadingView = findViewById(R.id.load_view);

        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setSupportZoom(false);

        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        web.setWebChromeClient(new BaseWebChromeClient());
        // Page scripts reach closeActivity through the global name "baomu", as
        // baomu.closeActivity().
        web.addJavascriptInterface(new ThirdBaseJavascpriteInterface(), "baomu");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; overrideUrlLoading only
                // observes it.
                overrideUrlLoading(view, url);
                return false;
            }

            // H5页面开始加载方法
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showRalsarioProgressBar(ralsarioLogoProgressBar);
                // Clearing here keeps an error from an earlier load from making this page show the
                // failure view.
                erroCode = 0;
                loadStart(view, url);
            }

            @Override
            // H5页面完成时方法
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideRalsarioProgressBar(ralsarioLogoProgressBar);
                loadFinish(view, url);
                // onReceivedError fires before onPageFinished for the same load, so a non-zero
                // code keeps the failure view up instead of hiding the overlay; its reload
                // listener calls loadWeb with the stored url.
                if (erroCode != 0) {
                    UI_Helper.showFaild(loadingView, reload);
                } else {
                    UI_Helper.hideLoad_Helper(loadingView);
                }
            }

            @Override
            //当发生error时
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                erroCode = errorCode;
                UI_Helper.showFaild(loadingView, reload);
                loadFailed(view, errorCode);
            }
        });
        web.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's default long-press handling.
                return true;
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWebViewBack();
            }
        });
    }

    public void showRalsarioProgressBar(RalsarioLogoProgressBar bar) {
        bar.setVisibility(View.VISIBLE);
        bar.startInitAnimation(800);
    }

    public void hideRalsarioProgressBar(final RalsarioLogoProgressBar ralsarioLogoProgressBar) {
        // The view is hidden 1500 ms (100 + 1400) after the 100 ms loaded animation starts.
        ralsarioLogoProgressBar.startLoadedAnimation(100);
        ralsarioLogoProgressBar.postDelayed(new Runnable() {

            @Override
            public void run() {
                ralsarioLogoProgressBar.setVisibility(View.GONE);
            }
        }, 100 + 1400);
    }

    View.OnClickListener reload = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadWeb(url);
        }
    };

    public void loadWeb(String url) {
        // Storing url lets the reload listener retry the same address; caching is disabled on
        // every load so pages come from the network.
        this.url = url;
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setDefaultTextEncodingName("utf-8");
        // Cookies are synced only for a non-empty url, using the cookie string from the
        // ICookieProvider that ProviderHelper returns.
        if (!TextUtils.isEmpty(url)) {
            ICookieProvider cookieProvider = ((ICookieProvider) ProviderHelper.instance().getProvider(ICookieProvider.class));
            MyHelp.synCookies(this, url, cookieProvider.getWebCookie(), web);
        }
        web.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dealWebViewBack();
                    // Returning true stops the default back handling from also finishing the
                    // activity.
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void dealWebViewBack() {
        // With history, the page's own backButtonClicked function handles back; if the page does
        // not define it, the resulting ReferenceError console message makes BaseWebChromeClient go
        // back natively. With no history, the activity finishes.
        if (web.canGoBack()) {
            web.loadUrl("javascript:backButtonClicked()");
        } else {
            finish();
        }
    }

    class ThirdBaseJavascpriteInterface {
        @JavascriptInterface
        public void closeActivity() {
            // JavascriptInterface methods are called on a WebView background thread, so the
            // navigation is posted to run on the UI thread.
            web.post(new Runnable() {
                @Override
                public void run() {
                    dealWebViewBack();
                }
            });
        }
    }

    /**
     * Called for each URL the WebView is about to load; empty here.
     */
    public void overrideUrlLoading(WebView view, String url) {

    }

    public void loadFinish(WebView view, String url) {

    }

    public void loadFailed(WebView view, int errorCode) {

    }

    public void loadStart(WebView view, String url) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除webview占用内存
        WebViewUtils.destroyWebView(web);
    }

    class BaseWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage aConsoleMessage) {
            //页面未定义backButtonClicked时，直接回退或关闭页面
            try {
                // Matches the console text of a missing backButtonClicked function, the case
                // dealWebViewBack depends on; any exception here is ignored and the default result
                // is still returned.
                if (aConsoleMessage != null && aConsoleMessage.message() != null &&
                        aConsoleMessage.message().contains("Uncaught ReferenceError: backButtonClicked")) {
                    if (web.canGoBack()) {
                        web.goBack();
                    } else
                        finish();
                }

            } catch (Exception e) {
            }
            return super.onConsoleMessage(aConsoleMessage);
        }
    }
}
