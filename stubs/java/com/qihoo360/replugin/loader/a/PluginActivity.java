/*
 * Stand-in for the RePlugin plug-in framework's activity base class (not served by any registry). In this
 * stand-alone run a plug-in activity is a plain FragmentActivity of the app.
 */
package com.qihoo360.replugin.loader.a;

import android.support.v4.app.FragmentActivity;

public class PluginActivity extends FragmentActivity {
}
