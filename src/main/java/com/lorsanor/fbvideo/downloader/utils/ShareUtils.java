package com.lorsanor.fbvideo.downloader.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;

import java.io.File;

/**
 * Hands the app or a video to other apps: share, rate in the store, feedback mail.
 */
public class ShareUtils {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + ConfigUtil.getAppPackage());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    /**
     * Opens the app's page in the store app, or in the browser when there is no store app.
     */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ConfigUtil.getAppPackage()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + ConfigUtil.getAppPackage()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens a mail about the app, text as its body; the user picks the mail app and the address.
     */
    public static void sendFeedback(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Shares the downloaded file of video.
     */
    public static void shareVideo(Context context, VideoVo video) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, video.getDownloadedName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(VideoFileUtil.getDownloadFilePath(video))));
        context.startActivity(Intent.createChooser(intent, video.getDownloadedName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
