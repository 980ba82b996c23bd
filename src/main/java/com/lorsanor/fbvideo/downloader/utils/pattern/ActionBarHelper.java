package com.lorsanor.fbvideo.downloader.utils.pattern;

import android.support.v7.app.AppCompatActivity;

/**
 * Helper class for the support action bar.
 */
public class ActionBarHelper {

    /**
     * Enables the 'up' navigation in the action bar.
     *
     * @param activity the calling activity
     */
    public static void enableHomeUp(AppCompatActivity activity) {
        // Throws a NullPointerException if the activity's theme gives it no support action bar.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
