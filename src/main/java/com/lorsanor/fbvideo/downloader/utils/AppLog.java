package com.lorsanor.fbvideo.downloader.utils;

import android.util.Log;

/**
 * The app's log lines, under one tag unless the caller gives its own.
 */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logErrorWithTag(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
