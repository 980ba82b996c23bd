package com.lorsanor.fbvideo.downloader.listener;

/**
 * Told by ModelManager.checkDataVersion whether the stored data is older than the server's.
 */
public interface FunctionCallback {
    void onUpdate();

    void onNoUpdate();
}
