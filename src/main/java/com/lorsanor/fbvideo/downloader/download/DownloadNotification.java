package com.lorsanor.fbvideo.downloader.download;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;

public class DownloadNotification extends BaseNotificationItem {
    PendingIntent pendingIntent;
    NotificationCompat.Builder notificationBuilder;

    public DownloadNotification(int id, String filename, String tag) {
        super(id, filename, tag);
        Intent[] intents = {Intent.makeMainActivity(new ComponentName(MainApplication.a(), MainActivity.class)),
                         new Intent(MainApplication.a(), MainActivity.class)};

        // Every download notification uses request code 0, so with FLAG_UPDATE_CURRENT they all
        // reuse one PendingIntent. The last intent is the one started, and the first sits beneath
        // it in the back stack.
        pendingIntent = PendingIntent.getActivities(MainApplication.a(), 0, intents,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new NotificationCompat.Builder(com.liulishuo.filedownloader.c.a.a());
        notificationBuilder.b(20)
                .b(true)
                .a(false)
                .a(f())
                .b(tag)
                .a(pendingIntent)
                .a(android.R.drawable.stat_sys_download);
    }

    @Override
    public void a(boolean b, int i, boolean b1) {
        String naString = MainApplication.a().getString(R.string.na);
        // The total shows the N/A string whenever e() is zero or below.
        String total = e() > 0 ? AppUtil.formatFileSize(e()) : naString;
        String tag = "";
        // Casting before dividing keeps the fraction: d() of 512 and e() of 2048 give 25.
        int percent = (int)(d()/(float)e()*(float)100);
        tag = percent + MainApplication.a().getString(R.string.percent_)+ "     " + AppUtil.formatFileSize(d())+"/"+total;
        notificationBuilder.a(e(), d(), !b1);
        switch (i) {
            // completed
            case -3:
                // Completed and error states replace the percentage text built above; any other
                // state keeps it.
                tag = MainApplication.a().getString(R.string.download_completed);
                notificationBuilder.a(0, 0, false);
                break;
            // error
            case -1:
                tag = MainApplication.a().getString(R.string.download_error);
                notificationBuilder.a(0, 0, false);
                break;
        }
        notificationBuilder.a(f())
                .b(tag);
        if (b) {
            notificationBuilder.c(tag);
        }
        b().notify(c(), notificationBuilder.a());
    }

    @Override
    public void a() {
        super.a();
    }
}
