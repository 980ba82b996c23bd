package com.lorsanor.fbvideo.downloader.utils;

import android.app.Activity;

/**
 * Screen-wide state kept in step with the screen shown.
 */
public class ActivityHelper {

    /**
     * Rebuilds the activity's options menu for the screen now shown (called after each header
     * update).
     */
    public static void updateNavigationState(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}
