/*
 * Stand-in for the host app's WebView helper (com.ralsario.jz.utils.WebViewUtils, not served by any registry).
 */
package com.ralsario.jz.utils;

import android.webkit.WebView;

public class WebViewUtils {

    /**
     * Stops and destroys the WebView but leaves it in its parent: callers such as NurseWalletActivity detach and
     * destroy it again afterwards.
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
