/*
 * A WebView that loads its configured URL with caching off, JavaScript on and zoom off, and passes
 * page start and finish events to an optional listener. After the first page finishes,
 * isFishedLoad is true and any later loadData call does nothing. setUrl must therefore be called
 * before loadData; otherwise the empty default URL is loaded.
 */
package com.ralsario.baomu.articledetailsui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ArticleH5View extends WebView {
    private String url="";
    private Context mContext;
    private boolean isFishedLoad=false;
    private ArticleH5ViewListener listener;
    public ArticleH5View(Context context) {
        super(context);
        this.mContext=context;
        isFishedLoad=false;
    }




    public ArticleH5View(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext=mContext;
        isFishedLoad=false;
    }

    public void  setUrl(String url){
        this.url=url;
    }
    /**
     * Returns this so it can be chained after construction.
     */
    public ArticleH5View setListener(ArticleH5ViewListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public  void loadData(){
        // Guard set in onPageFinished; a reload requires a new view.
        if(isFishedLoad) return;
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.loadUrl(url);

        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setSupportZoom(false);
        this.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets this WebView load the link itself instead of handing it to
                // another app.
                return false;
            }


            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                if(listener!=null)
                {
                    listener.onPageStarted( webView,  url,  favicon);
                }
                super.onPageStarted(webView,url,favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Set before the listener is notified, so a loadData call made from the callback
                // returns at once.
                isFishedLoad=true;
                if(listener!=null)
                {
                    listener.onPageFinished(view,  url);
                }
                super.onPageFinished(view, url);

            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }


        });
    }

    public  interface ArticleH5ViewListener{
        public   void onPageFinished(WebView webView, String url);
        public   void onPageStarted(WebView webView, String url,
                                    Bitmap favicon);
    }

}
