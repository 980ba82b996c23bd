package com.lorsanor.fbvideo.downloader;

/**
 * Attribute arrays of the app's custom views, read with obtainStyledAttributes.
 */
public final class AppAttributes {

    public static final class TimeTrackingBarStyleable {
        /**
         * The declare-styleable of res/values/attrs.xml; its order gives the indices TimeTrackingBar
         * reads: 0 buffered, 1 progress, 2 thumb, 3 remaining colour.
         */
        public static final int[] TimeTrackingBar = R.styleable.TimeTrackingBar;
    }
}
