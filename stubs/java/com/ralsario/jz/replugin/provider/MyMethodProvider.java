/*
 * Stand-in for the host app's IMyMethodProvider implementation (not served by any registry). The host's login
 * is, in this stand-alone run, the app's own login screen (com.ralsario.baomu.activity.LoginActivity, started by
 * class name), and the host's web login is the cookies the app syncs into its WebViews.
 */
package com.ralsario.jz.replugin.provider;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.qihoo360.replugin.c;
import com.ralsario.jz.replugin.iprovider.IMyMethodProvider;

public class MyMethodProvider implements IMyMethodProvider {

    /**
     * Ends the web login (the cookies the web pages were given) and opens the login screen in place of the screens
     * left behind.
     */
    @Override
    public void setIntentLogin() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        Context context = c.a;
        Intent intent = new Intent();
        intent.setClassName(context, "com.ralsario.baomu.activity.LoginActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The host switches the worker to another service line by signing in on it; this app has one service line,
     * whose sign-in is its login screen.
     */
    @Override
    public void requestNetWork(String serviceId) {
        setIntentLogin();
    }
}
