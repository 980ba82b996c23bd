package com.lorsanor.fbvideo.downloader.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Application object: sets up the download library and the image loading of the drawee views
 * before the first screen, and is reachable from anywhere through getInstance().
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FileDownloader.setup(this);
        Fresco.initialize(this);
    }

    /**
     * Called when the user leaves the app from the main screen: lets the download service go.
     */
    public void onExit() {
        FileDownloader.getImpl().unBindService();
    }
}
