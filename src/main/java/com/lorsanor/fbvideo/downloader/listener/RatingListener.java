package com.lorsanor.fbvideo.downloader.listener;

/**
 * Told by RatingDialog when the user declines to rate the app or puts it off (not when rating).
 */
public interface RatingListener {
    void onRatingSkipped();
}
