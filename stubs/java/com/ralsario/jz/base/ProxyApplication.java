/*
 * Stand-in for the host app's application base class (com.ralsario.jz.base.ProxyApplication, not served by any
 * registry). In the host it runs the plug-in framework; in this stand-alone run the plug-in and the host are this
 * app, so it gives the RePlugin stand-in (com.qihoo360.replugin.c) this app's context as both.
 */
package com.ralsario.jz.base;

import android.app.Application;
import android.content.Context;

import com.qihoo360.replugin.c;

public class ProxyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        c.a = this;
        c.b = this;
    }
}
