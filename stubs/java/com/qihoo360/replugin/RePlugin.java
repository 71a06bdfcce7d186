/*
 * Stand-in for the RePlugin plug-in framework's entry point, the class RePlugin (not served by any registry).
 * The plug-in "baomu" is this app, so its classes are started directly.
 */
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class RePlugin {

    /** Makes the Intent that opens the class of the given plug-in; startActivity(Context, Intent) starts it. */
    public static Intent createIntent(String plugin, String className) {
        return new Intent().setComponent(new ComponentName(plugin, className));
    }

    /** Starts the Intent from the given context. */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        ComponentName component = intent.getComponent();
        if (component != null && "baomu".equals(component.getPackageName())) {
            // The plug-in "baomu" is this app: its components are this package's classes.
            intent.setClassName(context, component.getClassName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
