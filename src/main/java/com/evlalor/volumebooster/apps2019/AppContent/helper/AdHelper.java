/*
 * Reads and writes single typed values in one private preferences file named AdHelper. Every write
 * goes through commit, which returns only once the value is stored, so a read straight after a
 * write sees it.
 */
package com.evlalor.volumebooster.apps2019.AppContent.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static reads and writes of the app's flags and counters, all kept in one preferences file.
 */
public class AdHelper {

    /**
     * Looked up from the given context on each call, so any context of the app reaches the same
     * file.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("AdHelper", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).commit();
    }

    public static int readInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void writeInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }
}
