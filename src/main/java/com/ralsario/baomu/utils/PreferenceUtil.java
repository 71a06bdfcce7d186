/*
 * Saves and reads single values in SharedPreferences, using the key both as the name of a private
 * preferences file and as the entry name in it, so each key lives in its own file. Reads fall back
 * to false, "" or 0 when the entry is missing or an exception is thrown. Writes go through apply,
 * which saves asynchronously, and drop any exception without a trace. The list pair stores a size
 * entry plus one entry per index, so getArrayList must be given the same key that setArrayList
 * used.
 */
package com.ralsario.baomu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.CopyOnWriteArrayList;

public class PreferenceUtil {
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp;
        try {
            // A null context throws inside the try, so the caller gets false instead of a crash.
            sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            return sp.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void WriteBoolean(Context context, String key, boolean value) {
        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            // apply returns before the data reaches disk, but a read made right after already sees
            // the new value.
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            return sp.getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void WriteString(Context context, String key, String value) {
        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * value is a boxed Long; a null fails on unboxing inside the try, so nothing is written and no
     * error reaches the caller.
     */
    public static void WriteLong(Context context, String key, Long value) {
        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static Long getLong(Context context, String key) {
        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            // A missing entry gives 0, the same as a failure, so a stored 0 cannot be told apart
            // from no value.
            return sp.getLong(key, 0);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static void WriteInt(Context context, String key, int value) {
        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            return sp.getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Unlike the other readers this has no try, so a null context throws to the caller. With key
     * "hist" it reads hist_size, then hist0, hist1 and so on, and a missing index entry becomes a
     * null element.
     */
    public static CopyOnWriteArrayList<String> getArrayList(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<String>();
        list.clear();
        int size = sp.getInt(key + "_size", 0);

        for (int i = 0; i < size; i++) {
            list.add(sp.getString(key + i, null));
        }

        return list;
    }

    public static void setArrayList(Context context, String key, CopyOnWriteArrayList<String> list) {
        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Example: key "hist" with list [a, b] writes hist_size=2, hist0=a and hist1=b. A
            // shorter list written later leaves the higher index entries in place, but
            // getArrayList stops at the new size and never reads them.
            editor.putInt(key + "_size", list.size());

            for (int i = 0; i < list.size(); i++) {
                editor.remove(key + i);
                editor.putString(key + i, list.get(i));
            }
            editor.apply();
        } catch (Exception e) {
        }
    }
}
