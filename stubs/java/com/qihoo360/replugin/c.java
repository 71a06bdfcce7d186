/*
 * Stand-in for the RePlugin plug-in framework's environment (not served by any registry): the plug-in's
 * own context (a) and the host's context (b), under the names the app calls. In this stand-alone run both
 * are this app's context, set by the host application's stand-in (com.ralsario.jz.base.ProxyApplication).
 */
package com.qihoo360.replugin;

import android.content.Context;

public class c {
    /** The plug-in's context. */
    public static Context a;
    /** The host's context. */
    public static Context b;
}
