package com.lorsanor.fbvideo.downloader.application;

import android.app.Application;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;

/**
 * Application object: sets up the download library and the image loading of the drawee views
 * before the first screen, keeps this device's id for the purchase record and the default download
 * folder until one is picked, and is reachable from anywhere through getInstance().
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
        PreferenceManager.getInstance().updateDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        VideoFileUtil.getDownloadFolder();
    }

    /**
     * Called when the user leaves the app from the main screen: lets the download service go.
     */
    public void onExit() {
        FileDownloader.getImpl().unBindService();
    }
}
