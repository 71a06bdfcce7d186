/*
 * Stand-in for the RePlugin plug-in framework's entry points (not served by any registry), under the names
 * the app calls. The plug-in "baomu" is this app, so its classes are started directly.
 */
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class a_2 {

    /** Makes the Intent that opens the class of the given plug-in; a(Context, Intent) starts it. */
    public static Intent a(String plugin, String className) {
        return new Intent().setComponent(new ComponentName(plugin, className));
    }

    /** Starts the Intent from the given context. */
    public static boolean a(Context context, Intent intent) {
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
