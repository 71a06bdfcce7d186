package com.ralsario.baomu.utils;

import android.content.Context;

/** The network check under the name UserProfileFragment calls; the same as MyHelp.isNetworkAvailable. */
public class NetUtils {
    public static boolean isNetworkAvailable(Context context) {
        return MyHelp.isNetworkAvailable(context);
    }
}
