/*
 * Serves as an abstract base for screens that show a web page under a common title bar, with a
 * loading/failure view and a logo progress bar. initView, run from onCreate, configures the
 * WebView and installs a client that forwards navigation, page start, page finish and errors to
 * the subclass hooks. Subclasses then call loadWeb, which remembers the URL for the reload button,
 * disables caching, copies cookies from the cookie provider into the WebView and loads the URL.
 * The erroCode field is shared by the client callbacks: set on error and cleared on each page
 * start, it decides whether a finished page shows the failure view or hides the loading view.
 */
package com.ralsario.baomu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsario.baomu.R;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.views.CommonTitleView;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.ICookieProvider;
import com.ralsario.jz.utils.WebViewUtils;

/*
  h5跳转页面基类
 */
public abstract class BaseH5Activity extends BaseActivity {
    /**
     * Loading页面 无数据 掉线 都是靠他
     */
    public View loadingView;
    /***网络请求需要的上下文****/
    private Context mContext;
    /**
     * Holds the last URL given to loadWeb; the failure view's reload listener loads it again.
     */
    private String url;
    /***标题栏 ****/
    private CommonTitleView titleView;
    /*h5 加载画面*/
    public WebView web;
    /**
     * Updated on every page start, including redirects, and read by dealWebViewBack; it is null
     * until the first page starts.
     */
    public String mCurrentUrl;
    /*h5 加载画面出错*/
    public int erroCode;

    private RalsarioLogoProgressBar ralsarioLogoProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_h5);
        // The value stays 0 until onReceivedError stores the WebView error code; each page start resets it.
        erroCode = 0;
        mContext = this;
        initView();
    }

    public abstract void overrideUrlLoading(WebView wv, String url);

    public abstract void loadStart(WebView wv, String url);

    public abstract void loadFinish(WebView wv, String url);

    public abstract void loadFailed(WebView webView, int errCode);

    /**
     * Sets the texts the loading view shows in its empty and failed states.
     */
    public void setLoadPage(String emptyText, String failText) {
        UI_Helper.changeEmptyView(loadingView, null, emptyText);
        UI_Helper.changeFailText(loadingView, failText);
    }

    public void setTitleStr(String title) {
        this.titleView.setTitleStr(title);
    }

    public void setViewVisible(boolean visible){
        this.titleView.setViewVisible(visible);
    }

    /**
     * The click listener and text are applied before the visibility change.
     */
    public void setRightButton(boolean visable, String str, View.OnClickListener itemClick) {
        this.titleView.setRightOnClickListener(itemClick);
        this.titleView.setRightBtStr(str);
        this.titleView.setRightButtonVisable(visable);
    }

    public void setLeftButton(boolean visable, View.OnClickListener itemClick) {
        this.titleView.setLeftOnClickListener(itemClick);
        this.titleView.setLeftButtonVisable(visable);
    }

    public void setBtnDrawableLeft(int left) {
        this.titleView.setBtnDrawableLeft(left);
    }

    /**
     * 加载缓冲画面的重新载入页面
     */
    View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadWeb(url);
        }
    };
    /**
     * Needs the layout set in onCreate; every WebView setting here applies before loadWeb is first
     * called.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        loadingView = findViewById(R.id.load_view);
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        web = (WebView) findViewById(R.id.load_h5);
        ralsarioLogoProgressBar = (RalsarioLogoProgressBar) findViewById(R.id.pb);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setSupportZoom(false);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.setWebChromeClient(new WebChromeClient());
        // Chooses hardware layers from KitKat on, software layers on Honeycomb up to KitKat, and
        // no layer below Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                ViewCompat.setLayerType(web, View.LAYER_TYPE_NONE, null);
            }
        }

        web.setWebViewClient(new WebViewClient() {
            /*
                url重定向会执行此方法以及点击页面某些链接也会执行此方法
            */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The subclass hook is only notified here; the returned decision comes from
                // overUrl, which receives the default result from the base WebViewClient.
                overrideUrlLoading(view, url);
                boolean over = super.shouldOverrideUrlLoading(view, url);

                return overUrl(view,url,over);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar appears, the error code is cleared and the current URL is
                // recorded before the subclass's loadStart runs, so the hook sees fresh state.
                super.onPageStarted(view, url, favicon);
                showRalsarioProgressBar(ralsarioLogoProgressBar);
                erroCode = 0;
                mCurrentUrl = url;
                loadStart(view,url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideRalsarioProgressBar(ralsarioLogoProgressBar);
                loadFinish(view,url);
                // An error recorded by onReceivedError puts the failure view back after loadFinish
                // has run for the failed page; a page loaded without one takes it away.
                if (erroCode != 0)
                    UI_Helper.showFaild(loadingView, reload);
                else
                    UI_Helper.hideLoad_Helper(loadingView);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stores the code for onPageFinished, shows the failure view with the reload
                // listener, then notifies the subclass.
                erroCode = errorCode;
                UI_Helper.showFaild(loadingView, reload);
                loadFailed(view,errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any SSL error, so such a page never finishes loading
                // successfully.
                handler.cancel();
            }
        });
//        禁止长按弹出更多窗口
        web.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Passes the default result through; subclasses override this to decide whether the WebView
     * handles a URL itself.
     */
    public boolean overUrl(WebView v ,String url,boolean overUrl){
        return overUrl;
    }

    public void loadWeb(String url) {
        this.url = url;
        // Turns caching off before every load, so each call fetches the page from the network.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setDefaultTextEncodingName("utf-8");
        // Cookies are synced only for a non-empty URL, but loadUrl is still called either way.
        if (!TextUtils.isEmpty(url)) {
            MyHelp.synCookies(mContext, url,((ICookieProvider) ProviderHelper.instance().getProvider(ICookieProvider.class)).getWebCookie(), web);
        }
        web.loadUrl(url);

    }

    /**
     * 可后退且当前页面url不包含给定url时后退,否则结束页面
     */
    public void dealWebViewBack(String url) {
        // If the current URL contains the given fragment, the activity finishes even when there is
        // history; otherwise it goes back one page. For example, with the fragment "list" and the
        // current URL ".../list?id=3", back closes the screen.
        if (this.web.canGoBack()) {// 如果可后退,继续返回
            // mCurrentUrl 是onPageStarted时候记录的url
            if (!this.mCurrentUrl.contains(url))
                this.web.goBack();
            else
                finish();
        } else {
            finish();
        }
    }

    /**
     * 展示进度条
     */
    public void showRalsarioProgressBar(final RalsarioLogoProgressBar ralsarioLogoProgressBar) {
        // Without a network the bar stays hidden; hideRalsarioProgressBar still runs its loaded
        // animation.
        if (MyHelp.isNetworkAvailable(mContext)){
            ralsarioLogoProgressBar.setVisibility(View.VISIBLE);
            ralsarioLogoProgressBar.startInitAnimation(800);
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideRalsarioProgressBar(final RalsarioLogoProgressBar ralsarioLogoProgressBar) {
        // Plays the loaded animation, then removes the bar 1500 ms later so the animation has time
        // to show.
        ralsarioLogoProgressBar.startLoadedAnimation(100);
        ralsarioLogoProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                ralsarioLogoProgressBar.setVisibility(View.GONE);
            }
        }, 1500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down after the base class's onDestroy has released the status bar.
        WebViewUtils.destroyWebView(web);
    }
}
