package com.ralsario.baomu.e;

import android.content.Context;

import com.ralsario.baomu.utils.MyHelp;

/** The network check under the name ScanH5Activity calls; the same as MyHelp.isNetworkAvailable. */
public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return MyHelp.isNetworkAvailable(context);
    }
}
