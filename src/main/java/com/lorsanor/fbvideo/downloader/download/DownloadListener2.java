package com.lorsanor.fbvideo.downloader.download;

import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;

public class DownloadListener2 extends FileDownloadNotificationListener {
    private VideoVo videoVo;
    public DownloadListener2(FileDownloadNotificationHelper listener, VideoVo videoVo) {
        super(listener);
        this.videoVo = videoVo;
    }

    @Override
    protected BaseNotificationItem a(BaseDownloadTask task) {
        // The preference is read on each callback. Turning notifications off stops new items here
        // and skips the parent handling below, starting from the next call.
        boolean showDownloadNotification = PreferenceManager.getInstance().isShowDownloadNotification();
        if (showDownloadNotification) {
            // The notification id is the task's g() value, the same id later passed to removeTask.
            return new DownloadNotification(task.g(), videoVo.getDownloadedName(), "");
        }
        return null;
    }

    @Override
    protected boolean a(BaseDownloadTask task, BaseNotificationItem notification) {
        return true;
    }

    @Override
    public void b(BaseDownloadTask task) {
        boolean showDownloadNotification = PreferenceManager.getInstance().isShowDownloadNotification();
        if (showDownloadNotification) {
            super.b(task);
        }
    }

    @Override
    public void c(BaseDownloadTask task) {
        super.c(task);
    }

    @Override
    protected boolean d(BaseDownloadTask task) {
        return super.d(task);
    }

    @Override
    protected void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.a(task, soFarBytes, totalBytes);
    }

    @Override
    protected void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.b(task, soFarBytes, totalBytes);
    }

    @Override
    protected void e(BaseDownloadTask task) {
        super.e(task);
        // This runs after the parent handling. The stored entry is written with 100 and zero
        // sizes, and only when a VideoVo was given.
        DownloadManager.getInstance().removeTask(task.g(), true);
        if (videoVo != null) {
            ModelManager.addOrUpdateDownloadVideo(MainApplication.a(), videoVo, 100, 0L, 0L);
        }
    }
}
