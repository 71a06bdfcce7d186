package ralsario.utils;

import android.util.Log;

public class LogUtils {
    /** A debug line in the log under the tag. */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
