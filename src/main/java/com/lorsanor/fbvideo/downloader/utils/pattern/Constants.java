/*
 * Default values read by the pattern lock preference helpers.
 */
package com.lorsanor.fbvideo.downloader.utils.pattern;

public class Constants {

    public static final Boolean defaultPatternEnabled = true;

    /**
     * Default hash value.
     */
    public static final String defaultPatternHash = null;
}
