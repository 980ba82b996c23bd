package com.lorsanor.fbvideo.downloader.utils;

/**
 * The time stamps stored on saved and downloaded videos.
 */
public class DateTimeUtil {

    /**
     * Now, in milliseconds since the epoch.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
