package com.ralsario.baomu.utils;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.RePlugin;

/**
 * Opens this plug-in's screens by class name.
 */
public class ActivityInvokeUtil {

    /** Opens the activity with each pair of the list (name, value, name, value ...) as a String extra. */
    public static void invokeActivity(Context context, String className, String... extras) {
        Intent intent = RePlugin.createIntent("baomu", className);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        RePlugin.startActivity(context, intent);
    }

    /** Opens the web page screen (H5Activity) on the url, with the title above it. */
    public static void invokeHostWebActivity(Context context, String url, String title) {
        invokeActivity(context, "com.ralsario.baomu.activity.H5Activity", "url", url, "title", title);
    }
}
