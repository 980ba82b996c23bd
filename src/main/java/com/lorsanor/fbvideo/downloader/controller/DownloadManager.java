/*
 * Keeps the app's pending and running video downloads: a list of VideoVo entries shown on the
 * downloading screen, and a map from FileDownloader task ids to tasks. Online entries become
 * VideoVo objects that are saved through ModelManager. enqueue turns them into stored tasks, and
 * startDownload starts those tasks with a DownloadListener2 that adds notifications through the
 * shared helper. The list and the map are joined only through VideoVo.getDownloadId(), which
 * matches a task's id when both are derived from the same URL and file path. Changes to the list
 * are announced through EventDispatcher.
 */
package com.lorsanor.fbvideo.downloader.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.util.SparseArray;
import android.widget.Toast;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.download.DownloadListener2;
import com.lorsanor.fbvideo.downloader.download.DownloadNotification;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoPlaybackUtil;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.adapter.DownloadingAdapter.DownloadingViewHolder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import io.realm.Realm;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadManager {
    /**
     * Keyed by task id. Only removeTask deletes entries, so removeVideo leaves the task in here.
     */
    private SparseArray<BaseDownloadTask> tasks = new SparseArray<>();
    /**
     * Ordered by sortVideos after each add. getVideo and removeVideo index into it by position.
     */
    private List<VideoVo> videos = new ArrayList<>();
    /**
     * Shared by every DownloadListener2 created in startDownload, so cancelNotification can drop a
     * notification that any of them added.
     */
    private FileDownloadNotificationHelper<DownloadNotification> notificationHelper = new FileDownloadNotificationHelper<>();
    /**
     * Kept so that a later initialize can unregister the previous listener before adding its own.
     */
    private FileDownloadConnectListener listener;
    /**
     * 0 sorts by newest saved date, 1 by largest file size and 2 by downloaded name ignoring case.
     * Any other value keeps the order in which videos were added.
     */
    private int sortingOption;

    public static DownloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs once, when the holder class is first used. The sorting choice saved in preferences
     * applies from then on.
     */
    private DownloadManager() {
        sortingOption = PreferenceManager.getInstance().getSortingOption();
    }

    /**
     * Creates a task that writes to the video's file path, updates its speed at most every 400 ms
     * and makes up to 100 progress callbacks. The task is then stored. With isAddOnly true the
     * task is only stored; otherwise startDownload runs and finds the task just stored. Returns
     * false only when create yields null.
     */
    public boolean enqueue(VideoVo videoVo, boolean isAddOnly) {
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(videoVo.getDownloadUrl())
                .setPath(VideoFileUtil.getDownloadFilePath(videoVo))
                .setMinIntervalUpdateSpeed(400)
                .setCallbackProgressTimes(100);
        if (task == null) {
            return false;
        }
        // A task already stored under the same id is replaced.
        getInstance().putTask(task);
        if (!isAddOnly) {
            startDownload(videoVo);
        }
        return true;
    }

    public void putTask(BaseDownloadTask task) {
        // Lookups elsewhere use VideoVo.getDownloadId(). They find this task only if that id
        // equals task.getId(), which holds when both come from the same URL and file path.
        tasks.put(task.getId(), task);
    }

    /**
     * Returns null when no task is stored under the id.
     */
    public BaseDownloadTask getTask(int downloadId) {
        return tasks.get(downloadId);
    }

    /**
     * Stores the view holder as the task's tag, replacing any earlier tag. Nothing happens when no
     * task is stored under the id.
     */
    public void setTaskListener(final int downloadId, final DownloadingViewHolder viewHolder) {
        BaseDownloadTask task = tasks.get(downloadId);
        if (task == null) return;
        task.setTag(viewHolder);
    }

    /**
     * Clears the downloading list, binds the FileDownloader service and swaps in a connection
     * listener that reports to the activity. The weak reference does not keep the activity alive;
     * once it is collected, connection events are dropped.
     */
    public void initialize(final WeakReference<MainActivity> activityRef) {
        videos.clear();
        FileDownloader.getImpl().bindService();
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }
        // Lets the main screen refresh whenever the download service connects or disconnects
        listener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().onDownloadServiceConnectionChanged();
                }
            }

            @Override
            public void disconnected() {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().onDownloadServiceConnectionChanged();
                }
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(listener);
    }

    /**
     * Returns the video taken out of the downloading list, or null when none was.
     */
    public VideoVo removeTask(int downloadId, boolean isRemoveVideo) {
        // Removing inside the for-each is safe only because of the return. Continuing the loop
        // would throw ConcurrentModificationException.
        tasks.remove(downloadId);
        // The task is dropped from the map even when isRemoveVideo is false. Only the first listed
        // video with a matching id is taken off the list.
        if (isRemoveVideo) {
            for (VideoVo videoVo : videos) {
                if (videoVo.getDownloadId() == downloadId) {
                    videos.remove(videoVo);
                    return videoVo;
                }
            }
        }
        return null;
    }

    /**
     * Returns false and does nothing when no network is available. Otherwise it builds a new
     * listener for this video, makes sure a task is stored under the video's download id and
     * starts it unless it is already running or resuming. The returned Boolean is never null.
     */
    public Boolean startDownload(VideoVo videoVo) {
        if (AppUtil.isNetworkAvailable(MainApplication.getInstance())) {
            DownloadListener2 downloadListener = new DownloadListener2(notificationHelper, videoVo);
            // The id is recomputed from the URL and file path. The notification item is skipped
            // when that id is 0.
            int downloadId = FileDownloadUtils.generateId(videoVo.getDownloadUrl(), VideoFileUtil.getDownloadFilePath(videoVo));
            if (downloadId != 0) {
                downloadListener.addNotificationItem(downloadId);
            }
            // When no task is stored, enqueue with isAddOnly true stores one, and the lookup that
            // follows finds it only if getDownloadId equals the new task's id.
            if (tasks.get(videoVo.getDownloadId()) == null) {
                enqueue(videoVo, true);
                BaseDownloadTask task = tasks.get(videoVo.getDownloadId());
                task.setListener(downloadListener);
                try {
                    task.reuse();
                    task.start();
                } catch (Exception e) {
                    // If reuse or start throws, enqueue with isAddOnly false stores a fresh task
                    // and calls startDownload again. That call finds the stored task and takes the
                    // else branch. Afterwards this listener replaces the one that call attached.
                    enqueue(videoVo, false);
                    tasks.get(videoVo.getDownloadId()).setListener(downloadListener);
                }
            } else {
                BaseDownloadTask task = tasks.get(videoVo.getDownloadId());
                // An existing task is restarted only when isRunning() and isResuming() are both false.
                // An exception from reuse() is ignored, so the listener is still attached and start()
                // still runs.
                if (!task.isRunning() && !task.isResuming()) {
                    try {
                        task.reuse();
                    } catch (Exception e) {
                    }
                    task.setListener(downloadListener);
                    task.start();
                }
            }
            // Posted whether or not a task was actually started.
            EventDispatcher.MANAGER.postUpdateDownloadingListEvent(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores a task without starting it and lists the video. Unlike addOnlineDownload, it checks
     * for no duplicates and writes nothing to the database.
     */
    public void addDownload(Context context, VideoVo videoVo) {
        boolean isAdded = enqueue(videoVo, true);
        if (isAdded) {
            videos.add(0, videoVo);
            sortVideos();
        }
    }

    public void addOnlineDownload(Context context, VideoOnlineVo videoOnlineVo) {
        // Rejects, with a toast, a missing entry or a source that is blank, has no dot or contains
        // either of the two excluded host names.
        if (videoOnlineVo == null
                || StringUtil.isNullOrBlank(videoOnlineVo.getSource())
                || videoOnlineVo.getSource().contains("youtube.com")
                || videoOnlineVo.getSource().contains("google.com")
                || !videoOnlineVo.getSource().contains(".")) {
            Toast.makeText(context, R.string.video_is_undownloadable, Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocks the download when mobile-network downloading is off and the connection in use is
        // the mobile network.
        if (!PreferenceManager.getInstance().isDownloadMobileNetwork()
                && AppUtil.isMobileNetworkConnected(MainApplication.getInstance())) {
            Toast.makeText(MainApplication.getInstance(), R.string.mobile_network_download_des, Toast.LENGTH_SHORT).show();
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // The download id is computed only after the name and URL are set, because the file path
        // is taken from this same VideoVo.
        VideoVo videoVo = new VideoVo();
        videoVo.setFbVideoId(videoOnlineVo.getId());
        if (!StringUtil.isNullOrBlank(videoOnlineVo.getDownloadedName())) {
            videoVo.setTitle(videoOnlineVo.getDownloadedName());
            videoVo.setDownloadedName(videoOnlineVo.getDownloadedName());
        } else {
            String[] titleAndFileName = VideoPlaybackUtil.getTitleAndFileName(videoOnlineVo, context);
            videoVo.setTitle(titleAndFileName[0]);
            videoVo.setDownloadedName(titleAndFileName[1]);
        }
        videoVo.setDownloadUrl(videoOnlineVo.getSource());
        if (videoOnlineVo.getFrom() != null) {
            videoVo.setUploader(videoOnlineVo.getFrom().getName());
        }
        // Uses the same URL and path that enqueue gives the task, so this id can serve as the task
        // map key.
        videoVo.setDownloadId(FileDownloadUtils.generateId(videoVo.getDownloadUrl(), VideoFileUtil.getDownloadFilePath(videoVo)));
        videoVo.setVideoId(videoVo.getDownloadedName());

        String picture = videoOnlineVo.getPicture();
        // Falls back to getFullPicture() when picture is blank.
        videoVo.setPicture(StringUtil.isNullOrBlank(picture) ? videoOnlineVo.getFullPicture() : picture);
        realm.commitTransaction();
        realm.close();
        // contains depends on VideoVo.equals. A video that is already downloading gets one toast
        // and an already saved video gets another. Only a new video is saved with zero progress
        // and sizes, then started, listed and sorted.
        if (videos.contains(videoVo)) {
            Toast.makeText(context, R.string.video_is_downloading, Toast.LENGTH_SHORT).show();
        } else {
            if (isVideoExists(videoVo.getFbVideoId())) {
                Toast.makeText(context, R.string.video_is_downloaded, Toast.LENGTH_SHORT).show();
            } else {
                //Save downloading videos
                ModelManager.addOrUpdateDownloadVideo(context, videoVo, 0, 0l, 0l);
                enqueue(videoVo, false);
                videos.add(0, videoVo);
                sortVideos();
            }
        }
    }

    /**
     * Saves the progress through ModelManager, then copies it onto the listed instance that
     * indexOf finds through equals. If the video is not listed, indexOf gives -1 and get throws
     * IndexOutOfBoundsException; the finally block still commits and closes the Realm first.
     */
    public void updateProgress(Context context, VideoVo video, int progress, long soFarBytes, long totalBytes) {
        ModelManager.addOrUpdateDownloadVideo(context, video, progress, soFarBytes, totalBytes);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            VideoVo listedVideo = videos.get(videos.indexOf(video));
            listedVideo.setDownloadProgress(progress);
            listedVideo.setDownloadedSize(soFarBytes);
            listedVideo.setFileSize(totalBytes);
        } finally {
            realm.commitTransaction();
            realm.close();
        }
    }

    public boolean isVideoExists(String fbVideoId) {
        return ModelManager.isExistVideo(fbVideoId);
    }

    /**
     * Checks only whether a file exists at the download path, not whether its download finished.
     */
    public boolean isFileExists(VideoVo videoVo) {
        File videoFile = new File(VideoFileUtil.getDownloadFilePath(videoVo));
        return videoFile.exists();
    }

    public VideoVo getVideo(int position) {
        return videos.get(position);
    }

    /**
     * Reports whether the download service is connected, not whether any download is running;
     * hasActiveDownloads answers that.
     */
    public boolean isRunning() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    /**
     * When a task is stored, it is paused and its notification cleared. The file, the database row
     * and the list entry are then removed. The task stays in the map, and an invalid position
     * throws from get.
     */
    public void removeVideo(Context context, int position) {
        BaseDownloadTask task = getInstance().getTask(videos.get(position).getDownloadId());
        if (task != null) {
            int downloadId = task.getId();
            cancelNotification(context, downloadId);
            FileDownloader.getImpl().pause(downloadId);
        }
        File file = new File(VideoFileUtil.getDownloadFilePath(getVideo(position)));
        file.delete();
        //Remove videoVo in database
        ModelManager.deleteDownloadingVideo(context, videos.get(position));
        videos.remove(position);
    }

    public void removeAllVideos(Context context) {
        // Goes backwards so that each removal does not shift positions still to be visited; with 3
        // videos it removes 2, then 1, then 0.
        for (int i = videos.size() - 1; i >= 0; i--) {
           removeVideo(context, i);
        }
        EventDispatcher.MANAGER.postUpdateDownloadingListEvent(true);
    }

    /**
     * Cancels the system notification posted under the download id and drops the helper's record
     * for it.
     */
    public void cancelNotification(Context context, int downloadId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(downloadId);
        notificationHelper.remove(downloadId);
    }

    public void reset() {

    }

    public int getVideoCount() {
        return videos.size();
    }

    public boolean isCompletedStatus(int status) {
        return status == FileDownloadStatus.completed;
    }

    /**
     * Re-sorts the current list at once. The option is not written back to preferences here.
     */
    public void setSortingOption(int sortingOption) {
        this.sortingOption = sortingOption;
        sortVideos();
    }

    public void sortVideos() {
        switch (sortingOption) {
            case 0:
                Collections.sort(videos, new Comparator<VideoVo>() {
                    @Override
                    public int compare(VideoVo left, VideoVo right) {
                        // Newer saved dates come first; a video saved at 9 is placed before one
                        // saved at 5.
                        return Long.valueOf(right.getSavedDate()).compareTo(Long.valueOf(left.getSavedDate()));
                    }
                });
                break;
            case 1:
                Collections.sort(videos, new Comparator<VideoVo>() {
                    @Override
                    public int compare(VideoVo left, VideoVo right) {
                        return Long.valueOf(right.getFileSize()).compareTo(Long.valueOf(left.getFileSize()));
                    }
                });
                break;
            case 2:
                Collections.sort(videos, new Comparator<VideoVo>() {
                    @Override
                    public int compare(VideoVo left, VideoVo right) {
                        // A null downloaded name on the left side throws NullPointerException
                        // during the sort.
                        return left.getDownloadedName().compareToIgnoreCase(right.getDownloadedName());
                    }
                });
                break;
            default:
                break;
        }
    }

    public int getStatus(int downloadId) {
        return FileDownloader.getImpl().getStatusIgnoreCompleted(downloadId);
    }

    public long getDownloadedBytes(int downloadId) {
        return FileDownloader.getImpl().getSoFar(downloadId);
    }

    public long getTotalBytes(int downloadId) {
        return FileDownloader.getImpl().getTotal(downloadId);
    }

    /**
     * True when any listed video has a stored task that is running or resuming. Videos with no
     * stored task count as inactive.
     */
    public boolean hasActiveDownloads() {
        for (VideoVo videoVo : videos) {
            if (getTask(videoVo.getDownloadId()) != null
                    && (getTask(videoVo.getDownloadId()).isRunning()
                    || getTask(videoVo.getDownloadId()).isResuming())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restarts each listed video whose stored task is not running, calling reuse first when the
     * task is in use. Any exception for one video is swallowed so the loop goes on. Videos with no
     * stored task are skipped. Each startDownload posts its own list event before the final one.
     */
    public void startAll() {
        for (VideoVo videoVo : videos) {
            if (getTask(videoVo.getDownloadId()) != null && !getTask(videoVo.getDownloadId()).isRunning()) {
                BaseDownloadTask task = getInstance().getTask(videoVo.getDownloadId());
                try {
                    if (task.isUsing()) {
                        task.reuse();
                    }
                    getInstance().startDownload(videoVo);
                } catch (Exception e) {
                }
            }
        }
        EventDispatcher.MANAGER.postUpdateDownloadingListEvent(false);
    }

    /**
     * Pauses by download id for every listed video, including those with no stored task.
     */
    public void pauseAll() {
        for (VideoVo videoVo : videos) {
            FileDownloader.getImpl().pause(videoVo.getDownloadId());
        }
        EventDispatcher.MANAGER.postUpdateDownloadingListEvent(false);
    }

    private static final class InstanceHolder {
        /**
         * Created by class initialization the first time getInstance reads it, and only once.
         */
        private static final DownloadManager INSTANCE = new DownloadManager();
    }
}
