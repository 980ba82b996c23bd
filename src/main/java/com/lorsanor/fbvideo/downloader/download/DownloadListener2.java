/*
 * Drives the download notification for one video and finishes the bookkeeping when its download
 * completes. FileDownloader calls the overridden hooks, and notification items are created and
 * added only while the download-notification preference is on; that preference is read again on
 * each call. On completion the task is dropped from DownloadManager, the video is stored in
 * ModelManager with progress 100, and the downloaded and downloading lists are told to refresh
 * through EventDispatcher.
 */
package com.lorsanor.fbvideo.downloader.download;

import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;

public class DownloadListener2 extends FileDownloadNotificationListener {
    /**
     * This is the video the task downloads, and its downloaded name becomes the notification
     * title; if it is null, completion skips the model update.
     */
    private VideoVo videoVo;
    public DownloadListener2(FileDownloadNotificationHelper helper, VideoVo videoVo) {
        super(helper);
        this.videoVo = videoVo;
    }

    @Override
    protected BaseNotificationItem create(BaseDownloadTask task) {
        boolean showDownloadNotification = PreferenceManager.getInstance().isShowDownloadNotification();
        if (showDownloadNotification) {
            // The notification id is the task's getId() value, the same id later passed to removeTask.
            return new DownloadNotification(task.getId(), videoVo.getDownloadedName(), "");
        }
        // Returning null means no notification item is built for this task while the preference is
        // off.
        return null;
    }

    @Override
    protected boolean interceptCancel(BaseDownloadTask task, BaseNotificationItem notification) {
        return true;
    }

    @Override
    public void addNotificationItem(BaseDownloadTask task) {
        boolean showDownloadNotification = PreferenceManager.getInstance().isShowDownloadNotification();
        if (showDownloadNotification) {
            super.addNotificationItem(task);
        }
    }

    @Override
    public void destroyNotification(BaseDownloadTask task) {
        super.destroyNotification(task);
    }

    @Override
    protected boolean disableNotification(BaseDownloadTask task) {
        return super.disableNotification(task);
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.pending(task, soFarBytes, totalBytes);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        super.completed(task);
        // Task removal and the model update come before the two events, so subscribers that
        // refresh their lists read the new state.
        DownloadManager.getInstance().removeTask(task.getId(), true);
        if (videoVo != null) {
            ModelManager.addOrUpdateDownloadVideo(MainApplication.getInstance(), videoVo, 100, 0L, 0L);
        }
        EventDispatcher.MANAGER.postUpdateDownloadedListEvent(true);
        EventDispatcher.MANAGER.postUpdateDownloadingListEvent(true);
    }
}
