/*
 * Saves and reads strings in the private preferences file FILE_NAME; a value or default that is
 * not a String throws ClassCastException at the cast.
 */
package com.lib.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string values in the app's SharedPreferences.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        // apply() writes to disk in the background, but a get made right after already sees the
        // new value.
        prefs(context).edit().putString(key, (String) value).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return prefs(context).getString(key, (String) defaultValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
