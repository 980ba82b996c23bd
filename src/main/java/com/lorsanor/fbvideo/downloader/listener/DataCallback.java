package com.lorsanor.fbvideo.downloader.listener;

/**
 * Hands back the results of a ModelManager query: a list of rows as results[0], or nothing when
 * the operation only completes.
 */
public interface DataCallback {
    void onResult(Object... results);
}
