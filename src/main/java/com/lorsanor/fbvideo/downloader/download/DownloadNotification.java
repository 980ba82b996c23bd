/*
 * Builds and refreshes one status-bar notification for a FileDownloader task. The constructor
 * prepares a reusable NotificationCompat builder whose tap action opens MainActivity. show is then
 * called with the task's status and rewrites the text and progress bar. It posts the notification
 * under the item's id, so each call replaces the previous one rather than adding another.
 */
package com.lorsanor.fbvideo.downloader.download;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;

public class DownloadNotification extends BaseNotificationItem {
    PendingIntent pendingIntent;
    NotificationCompat.Builder notificationBuilder;

    public DownloadNotification(int id, String filename, String tag) {
        super(id, filename, tag);
        // PendingIntent.getActivities starts these as a stack: the last intent is the activity
        // brought to the front, with the launcher-style main intent beneath it.
        Intent[] intents = {Intent.makeMainActivity(new ComponentName(MainApplication.getInstance(), MainActivity.class)),
                         new Intent(MainApplication.getInstance(), MainActivity.class)};

        // With request code 0 and FLAG_UPDATE_CURRENT, every item gets the same matching pending
        // intent, and its extras are updated each time.
        pendingIntent = PendingIntent.getActivities(MainApplication.getInstance(), 0, intents,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new NotificationCompat.Builder(com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext());
        notificationBuilder.setDefaults(20)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentTitle(getTitle())
                .setContentText(tag)
                .setContentIntent(pendingIntent)
                .setSmallIcon(android.R.drawable.stat_sys_download);
    }

    @Override
    public void show(boolean statusChanged, int status, boolean isShowProgress) {
        String naString = MainApplication.getInstance().getString(R.string.na);
        // The total shows the N/A string whenever getTotal() is zero or below.
        String total = getTotal() > 0 ? AppUtil.formatFileSize(getTotal()) : naString;
        // Casting before dividing keeps the fraction: getSofar() of 512 and getTotal() of 2048 give 25.
        // An unknown total (zero or below) gives 0.
        int percent = getTotal() > 0 ? (int)(getSofar()/(float)getTotal()*100) : 0;
        String tag = percent + MainApplication.getInstance().getString(R.string.percent_)+ "     " + AppUtil.formatFileSize(getSofar())+"/"+total;
        // Passing !isShowProgress makes the bar indeterminate when the caller asks not to show
        // progress; completed and error then clear the bar with a zero max.
        notificationBuilder.setProgress(getTotal(), getSofar(), !isShowProgress);
        // Statuses other than completed and error keep the percent-and-size text built above.
        switch (status) {
            case FileDownloadStatus.completed:
                tag = MainApplication.getInstance().getString(R.string.download_completed);
                notificationBuilder.setProgress(0, 0, false);
                break;
            case FileDownloadStatus.error:
                tag = MainApplication.getInstance().getString(R.string.download_error);
                notificationBuilder.setProgress(0, 0, false);
                break;
        }
        notificationBuilder.setContentTitle(getTitle())
                .setContentText(tag);
        // The ticker is set only when the status changed, so plain progress updates don't repeat
        // it.
        if (statusChanged) {
            notificationBuilder.setTicker(tag);
        }
        // Notifying with the same id replaces the earlier notification for this task.
        getManager().notify(getId(), notificationBuilder.build());
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
