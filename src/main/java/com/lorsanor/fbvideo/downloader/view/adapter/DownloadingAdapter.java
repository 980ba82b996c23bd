package com.lorsanor.fbvideo.downloader.view.adapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.listener.DownloadActionListener;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.ImageUtils;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;
import com.lorsanor.fbvideo.downloader.view.activities.BaseActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

/**
 * Downloading adapter
 */
public class DownloadingAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private DownloadActionListener actionListener;
    /**
     * Download listener
     */
    private FileDownloadListener downloadListener = new FileDownloadSampleListener() {

        // Maps a listener callback back to its row. Returns null when the holder's downloadId
        // differs from the task's: no callback below paints a row now showing another video, and
        // completed still moves its video on.
        private DownloadingViewHolder findHolder(BaseDownloadTask task) {
            // The cast requires task.getTag() to yield a DownloadingViewHolder; anything else throws
            // here.
            final DownloadingViewHolder holder = ((DownloadingViewHolder) task.getTag());
            // the holder may have been rebound to another task
            if (holder.downloadId != task.getId()) {
                return null;
            }

            return holder;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            DownloadingViewHolder holder = findHolder(task);
            if (holder == null) return;

            holder.updateProgress(FileDownloadStatus.pending, soFarBytes, totalBytes, task.getSpeed());
            holder.status.setText(R.string.download_status_pending);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);

            DownloadingViewHolder holder = findHolder(task);
            if (holder == null) return;

            holder.status.setText(R.string.download_status_started);
        }

        @Override
        protected void connected(BaseDownloadTask task, String connect, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, connect, isContinue, soFarBytes, totalBytes);

            DownloadingViewHolder holder = findHolder(task);
            if (holder == null) return;

            holder.updateProgress(FileDownloadStatus.connected, soFarBytes, totalBytes, task.getSpeed());
            holder.status.setText(R.string.download_status_connected);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            DownloadingViewHolder holder = findHolder(task);
            if (holder == null) return;

            holder.updateProgress(FileDownloadStatus.progress, soFarBytes, totalBytes, task.getSpeed());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);

            DownloadingViewHolder holder = findHolder(task);
            if (holder == null) return;

            // On error the row shows the error state with the task's counts, and the task is
            // removed from DownloadManager.
            holder.updateState(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            DownloadManager.getInstance().removeTask(task.getId(), false);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            DownloadingViewHolder holder = findHolder(task);
            if (holder == null) return;

            holder.updateState(FileDownloadStatus.paused, soFarBytes, totalBytes);
            holder.status.setText(R.string.download_status_paused);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);

            // This listener took the task over from DownloadListener2, so it moves the video on
            // as that one does, whatever the row shows now: the video with the task's id is taken
            // out of the downloading list and stored as downloaded.
            VideoVo video = DownloadManager.getInstance().removeTask(task.getId(), true);
            if (video != null) ModelManager.addOrUpdateDownloadVideo(activity, video, 100, 0L, 0L);
            DownloadingViewHolder holder = findHolder(task);
            if (holder != null) holder.showCompleted();
            // A finished download changes both lists, so the whole list is redrawn and refresh
            // events are posted for both the downloaded and the downloading lists.
            notifyDataSetChanged();

            EventDispatcher.MANAGER.postUpdateDownloadedListEvent(true);
            EventDispatcher.MANAGER.postUpdateDownloadingListEvent(true);
        }
    };

    /**
     * Constructor
     *
     * @param activity       BaseActivity reference
     * @param actionListener action listener
     */
    public DownloadingAdapter(BaseActivity activity, DownloadActionListener actionListener) {
        this.activity = activity;
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createDownloadingViewHolder(viewGroup, viewType);
    }

    /**
     * Create view holder
     *
     * @param viewGroup : to inflate
     * @return {@link DownloadingViewHolder}: downloading view holder
     */
    public DownloadingViewHolder createDownloadingViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_downloading, viewGroup, false);
        return new DownloadingViewHolder(itemView, activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DownloadingViewHolder) holder, position);
    }

    /**
     * Format the progress text
     *
     * @param currentProgress: current download progress
     * @param total:           file size
     * @return {@link String: to display}
     */
    public static String formatProgressText(long currentProgress, long total) {
        // A total of 0 or less means the size is unknown, so the na string stands in for it. The
        // downloaded part is always formatted.
        String fileSize = MainApplication.getInstance().getString(R.string.na);
        if (total > 0) {
            fileSize = AppUtil.formatFileSize(total);
        }

        return String.format("%s/%s", AppUtil.formatFileSize(currentProgress), fileSize);
    }

    /**
     * Bind data to views
     *
     * @param holder   view holder
     * @param position download item position
     */
    public void bindItem(DownloadingViewHolder holder, int position) {
        // A video whose task was removed after an error gets a new one, not started, so the row
        // shows this video and its buttons act on it.
        final VideoVo video = DownloadManager.getInstance().getVideo(position);
        if (DownloadManager.getInstance().getTask(video.getDownloadId()) == null) {
            DownloadManager.getInstance().enqueue(video, true);
        }
        final BaseDownloadTask task = DownloadManager.getInstance().getTask(video.getDownloadId());
        if (task == null) {
            return;
        }

        final int downloadId = video.getDownloadId();
        // Set before the shared listener is attached, so findHolder accepts callbacks for this
        // video and drops those for whatever video the recycled holder showed before.
        holder.setDownloadId(downloadId);

        // updateProgress reads this VideoVo back to store progress, so the tag must be set before
        // any progress callback reaches the holder.
        holder.title.setTag(video);
        holder.title.setText(Html.fromHtml(video.getDownloadedName().trim()));
        holder.size.setText(formatProgressText(video.getDownloadedSize(), video.getFileSize()));

        DraweeController controller = ImageUtils.buildDraweeController(video.getPicture());
        holder.thumbnail.setController(controller);
        task.setListener(downloadListener);

        DownloadManager.getInstance().setTaskListener(downloadId, holder);

        // The bar starts from the saved percentage (0 to 100). The status checks below may then
        // override it.
        holder.downloadProgressBar.setMax(100);
        holder.downloadProgressBar.setProgress(video.getDownloadProgress());

        // The tag string is the button's state. The click handler compares it against the pause
        // and start resource strings, so tag and icon must always be changed together.
        if (task.isResuming() || task.isRunning()) {
            holder.pauseResumeButton.setTag(activity.getResources().getString(R.string.pause));
            holder.pauseResumeButton.setImageResource(R.mipmap.ic_download_pause);
        } else {
            holder.pauseResumeButton.setTag(activity.getResources().getString(R.string.start));
            holder.pauseResumeButton.setImageResource(R.mipmap.ic_download_start);
        }

        /**
         * Start or Pause
         */
        holder.pauseResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Check fast click
                 */
                if (ModelManager.isFastClick()) {
                    return;
                }
                /**
                 * Check permission
                 */
                boolean isAllowed = android.support.v4.content.ContextCompat.checkSelfPermission(
                        activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                if (isAllowed) {
                    if (holder.pauseResumeButton.getTag().equals(activity.getResources().getString(R.string.pause))) {
                        FileDownloader.getImpl().pause(downloadId);
                        holder.pauseResumeButton.setTag(activity.getResources().getString(R.string.start));
                        holder.pauseResumeButton.setImageResource(R.mipmap.ic_download_start);

                        // The event is posted so the downloading list refreshes after a pause.
                        EventDispatcher.MANAGER.postUpdateDownloadingListEvent(true);
                    } else if (holder.pauseResumeButton.getTag().equals(activity.getResources().getString(R.string.start))) {
                        // Any exception from task.reuse() is ignored so that startDownload below still
                        // runs.
                        if (task.isUsing()) {
                            try {
                                task.reuse();
                            } catch (Exception ignored) {

                            }
                        }

                        // Three outcomes: true means started, false shows the network message, and
                        // null shows the mobile network message.
                        Boolean isStarted = DownloadManager.getInstance().startDownload(video);
                        if (isStarted != null) {
                            /**
                             * Start download
                             */
                            if (isStarted) {
                                holder.pauseResumeButton.setTag(activity.getResources().getString(R.string.pause));
                                holder.pauseResumeButton.setImageResource(R.mipmap.ic_download_pause);
                            } else if (!isStarted) {
                                /**
                                 * Cannot download
                                 */
                                activity.showToast(activity.getString(R.string.message_network));
                            }
                        } else {
                            activity.showToast(activity.getString(R.string.message_network_mobile));
                        }
                    }
                } else {
                    // Without write-storage permission the tap does not start or pause anything;
                    // it is passed to the action listener with action 1.
                    actionListener.onActionSelected(position, 1);
                }
            }
        });

        /**
         * Cancel
         */
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is removed first. The holder is then reset to INVALID_STATUS, which
                // clears the status text and shows the start icon, and the whole list is redrawn
                // because the item count has changed.
                DownloadManager.getInstance().removeVideo(activity, position);
                holder.updateState(FileDownloadStatus.INVALID_STATUS, 0, 0);
                notifyDataSetChanged();
                EventDispatcher.MANAGER.postUpdateDownloadingListEvent(true);
                actionListener.onActionSelected(position, 0);
            }
        });

        // While DownloadManager reports it is not running, the row shows only loading and none of
        // the status-based updates below are applied.
        if (!DownloadManager.getInstance().isRunning()) {
            holder.status.setText(R.string.download_status_loading);
            return;
        }

        int status = DownloadManager.getInstance().getStatus(video.getDownloadId());
        // pending, started or connected
        if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started || status == FileDownloadStatus.connected) {
            final long downloaded = DownloadManager.getInstance().getDownloadedBytes(video.getDownloadId());
            final long total = DownloadManager.getInstance().getTotalBytes(video.getDownloadId());
            // Speed is passed as 0 because no live rate is at hand during binding.
            holder.updateProgress(status, downloaded, total, 0);
        } else if (!DownloadManager.getInstance().isFileExists(video)) {
            // With no file present, the bar is reset to empty whatever the status, because both
            // byte counts passed are 0.
            holder.updateState(status, 0, 0);
        } else {
            // A completed status on an existing file shows the row as completed.
            if (DownloadManager.getInstance().isCompletedStatus(status)) {
                holder.showCompleted();
            } else if (status == FileDownloadStatus.progress) {
                final long downloaded = DownloadManager.getInstance().getDownloadedBytes(video.getDownloadId());
                final long total = DownloadManager.getInstance().getTotalBytes(video.getDownloadId());
                holder.updateProgress(status, downloaded, total, 0);
            } else {
                long downloaded = DownloadManager.getInstance().getDownloadedBytes(video.getDownloadId());
                long total = DownloadManager.getInstance().getTotalBytes(video.getDownloadId());
                holder.updateState(status, downloaded, total);
            }
        }
    }

    @Override
    public int getItemCount() {
        return DownloadManager.getInstance().getVideoCount();
    }

    /**
     * Downloading view holder
     */
    public static class DownloadingViewHolder extends RecyclerView.ViewHolder {
        public TextView title, status, size;
        public SimpleDraweeView thumbnail;
        public AppCompatImageView cancelButton, pauseResumeButton;
        public ProgressBar progressBar;
        public ProgressBar downloadProgressBar;
        public RelativeLayout rootLayout;
        private int downloadId;

        private Context context;

        /**
         * Constructor
         *
         * @param itemView item view
         */
        public DownloadingViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            bindViews();
        }

        /**
         * Find view with id
         *
         * @param id : view id
         * @return {@link View : view}
         */
        private View findView(int id) {
            return itemView.findViewById(id);
        }

        /**
         * Find the child views
         */
        private void bindViews() {
            title = (TextView) findView(R.id.tvTitle);
            status = (TextView) findView(R.id.tvStatus);
            size = (TextView) findView(R.id.tvSize);
            thumbnail = (SimpleDraweeView) findView(R.id.ivThumbnail);
            cancelButton = (AppCompatImageView) findView(R.id.ivCancel);
            pauseResumeButton = (AppCompatImageView) findView(R.id.ivPauseResume);
            progressBar = (ProgressBar) findView(R.id.progressBar);
            downloadProgressBar = (ProgressBar) findView(R.id.progressBarDownload);
            rootLayout = (RelativeLayout) findView(R.id.layoutRoot);
            ViewUtils.applyThemeToView(context, rootLayout);
        }

        /**
         * Set download id
         *
         * @param downloadId download id
         */
        public void setDownloadId(int downloadId) {
            this.downloadId = downloadId;
        }

        /**
         * Show completed
         */
        public void showCompleted() {
            // Max 1 with progress 1 fills the bar whatever the byte counts are.
            downloadProgressBar.setMax(1);
            downloadProgressBar.setProgress(1);
            status.setText(R.string.download_status_completed);
        }

        /**
         * Update state
         *
         * @param state      : current state
         * @param soFarBytes : current download progress
         * @param totalBytes : file size
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void updateState(final int state, final long soFarBytes, final long totalBytes) {
            // A percentage is drawn only when both counts are positive. Otherwise the bar is set
            // to max 1, progress 0, so it reads empty. Example: 300 of 1200 bytes shows 25.
            if (soFarBytes > 0 && totalBytes > 0) {
                downloadProgressBar.setMax(100);
                float progress = 1.0f * soFarBytes / totalBytes;
                downloadProgressBar.setProgress((int) (progress * 100));
            } else {
                downloadProgressBar.setMax(1);
                downloadProgressBar.setProgress(0);
            }

            // Only error and paused get a status text here; every other state clears the label.
            switch (state) {
                case FileDownloadStatus.error:
                    status.setText(R.string.download_status_error);
                    break;
                case FileDownloadStatus.paused:
                    status.setText(R.string.download_status_paused);
                    break;
                default:
                    status.setText("");
                    break;
            }

            // Every state handled here leaves the button on start, so the next tap takes the start
            // branch of the click handler.
            pauseResumeButton.setTag(context.getResources().getString(R.string.start));
            pauseResumeButton.setImageResource(R.mipmap.ic_download_start);
        }

        /**
         * Update download progress
         *
         * @param state      : current state
         * @param soFarBytes : progress
         * @param totalBytes : file size
         * @param speed      : download speed
         */
        public void updateProgress(final int state, final long soFarBytes, final long totalBytes, int speed) {
            downloadProgressBar.setMax(100);
            // Percentage of bytes done, e.g. 512 of 2048 bytes gives 0.25, shown as 25 on a bar
            // with max 100. An unknown total (0 or less) gives 0, as in updateState.
            float progress = totalBytes > 0 ? 1.0f * soFarBytes / totalBytes : 0;
            downloadProgressBar.setProgress((int) (progress * 100));
            // The same percentage and byte counts are written back through DownloadManager for the
            // video held in the title's tag.
            DownloadManager.getInstance().updateProgress(context, (VideoVo) title.getTag(),
                    (int) (progress * 100), soFarBytes, totalBytes);
            // The codes are the ones passed by the listener callbacks and by bindItem. Only
            // progress rewrites the size text and shows the speed. Unknown codes fall back to
            // pending.
            switch (state) {
                case FileDownloadStatus.paused:
                    status.setText(R.string.download_status_connected);
                    status.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case FileDownloadStatus.progress:
                    size.setText(formatProgressText(soFarBytes, totalBytes));
                    status.setText(String.format(context.getString(R.string.speed), speed));
                    break;
                case FileDownloadStatus.connected:
                    status.setText(R.string.download_status_connected);
                    break;
                case FileDownloadStatus.pending:
                    status.setText(R.string.download_status_pending);
                    break;
                case FileDownloadStatus.started:
                    status.setText(R.string.download_status_started);
                    break;
                default:
                    status.setText(R.string.download_status_pending);
                    break;
            }
        }
    }
}
