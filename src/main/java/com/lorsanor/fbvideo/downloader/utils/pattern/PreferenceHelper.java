/*
 * Thin wrapper for reading and writing strings in the app's default SharedPreferences. Every call
 * looks the preferences up again from the given context.
 */
package com.lorsanor.fbvideo.downloader.utils.pattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shared preferences helper.
 */
public class PreferenceHelper {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defaultValue, Context context) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void putString(String key, String value, Context context) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getString sees the new value but a failed disk write is not reported.
        getEditor(context).putString(key, value).apply();
    }
}
