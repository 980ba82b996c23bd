package com.lorsanor.fbvideo.downloader.listener;

/**
 * Told by DownloadingAdapter what happened on a row: 0 the download was cancelled, 1 a start or
 * pause was refused for want of the storage permission.
 */
public interface DownloadActionListener {
    void onActionSelected(int position, int action);
}
