/*
 * Feeds a RecyclerView with downloaded videos, where the first list item always renders as a
 * detail header and later items render as video rows or ad rows. The row count equals the list
 * size, so the header is backed by the list's first entry rather than by an extra row. Each video
 * holder stores its bound position in the title's tag, and the click listeners wired once at
 * creation read that tag to report positions to the ItemClickListener. selectionMode switches
 * video rows between showing a checkbox tied to the item's delete flag and showing the more
 * button.
 */
package com.lorsanor.fbvideo.downloader.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.DateUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Adapter for downloaded videos, with a detail header at position 0.
 */

public class VideoListAdapter extends BaseVideoAdapter {
    /**
     * Used for theming and for the header's format strings; inflation uses the parent's context
     * instead.
     */
    private Context context;
    private final ItemClickListener listener;
    /**
     * When true, video rows show a checkbox that reflects each item's delete flag in place of the
     * more button.
     */
    private boolean selectionMode;
    /**
     * Held by reference; index 0 feeds the header and the remaining entries feed video or ad rows.
     */
    private ArrayList<VideoVo> videos;

    public VideoListAdapter(Context context, ArrayList<VideoVo> videos, ItemClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 4 (ad) and any other type reach the default branch and get the ad layout.
        switch (viewType) {
            case 1: // Video
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
                return new VideoViewHolder(view, context, listener);

            case 2: // Detail header
                View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_detail, parent, false);
                return new VideoDetailViewHolder(detailView, context);

            default:// Ad
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
                return new AdViewHolder(adView, context);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);

        void onItemMenuClick(int position, View v);
    }

    /**
     * Listeners are attached once here rather than on every bind. They read the position from the
     * title's tag, which onBindViewHolder resets each time, so they report the item the holder
     * shows now.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView duration;
        public TextView time;
        public TextView uploader;
        public SimpleDraweeView thumbnail;
        public AppCompatImageView moreButton;
        public ProgressBar progressBar;
        public LinearLayout rootLayout;
        private final ItemClickListener listener;
        public AppCompatCheckBox checkBox;

        public VideoViewHolder(View itemView, Context context, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            duration = (TextView) itemView.findViewById(R.id.tvDuration);
            uploader = (TextView) itemView.findViewById(R.id.tvUploader);
            time = (TextView) itemView.findViewById(R.id.tvTime);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.ivThumbnail);
            moreButton = (AppCompatImageView) itemView.findViewById(R.id.ivMore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.layoutRoot);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cbDelete);

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds a boxed Integer that the cast unboxes; the more button is
                    // passed along as the clicked view.
                    listener.onItemMenuClick((int) title.getTag(), moreButton);
                }
            });

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick((int) title.getTag());
                }
            });

            // A checkbox tap reports the same item click as a tap on the row.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick((int) title.getTag());
                }
            });

            ViewUtils.applyThemeToView(context, rootLayout);
        }
    }

    static class VideoDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView path;
        private TextView uploader;
        private TextView size;
        private TextView length;
        private TextView time;

        public VideoDetailViewHolder(View itemView, Context context) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvName);
            path = (TextView) itemView.findViewById(R.id.tvPath);
            uploader = (TextView) itemView.findViewById(R.id.tvUploader);
            size = (TextView) itemView.findViewById(R.id.tvSize);
            length = (TextView) itemView.findViewById(R.id.tvLength);
            time = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * Position 0 is always the header, whatever it holds. After that, an invalid item, or one
     * whose video id equals the ad marker string, becomes an ad row.
     */
    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is zero, so no position is ever requested here.
        if (position==0) {
            return 2;
        } else if (!videos.get(position).isValid() || videos.get(position).getVideoId().equals("^!@$%")) {
            return 4;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the switch because every row type, the header included, takes its data from
        // the item at this position.
        VideoVo videoVo = videos.get(position);
        switch (getItemViewType(position)) {
            case 4: // Ad
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                if (!adViewHolder.isAdLoaded()) {
                    adViewHolder.loadAd(AppUtil.buildAdRequest());
                }
                break;

            case 1: // Video
                if (videoVo.isValid()) {
                    final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                    videoViewHolder.title.setText(videoVo.getDownloadedName());
                    videoViewHolder.title.setTag(position);
                    videoViewHolder.duration.setText(videoVo.getDuration());
                    videoViewHolder.uploader.setText(videoVo.getUploader());
                    // The saved date is turned into a string for the relative formatter; the
                    // header below passes the raw value to formatTimeOfDay instead.
                    videoViewHolder.time.setText(DateUtil.formatRelativeDateString(videoVo.getSavedDate() + ""));

                    // A frame is decoded from the downloaded file on every bind. ThumbnailUtils
                    // returns null when it cannot read the file, and the image is then cleared.
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(VideoFileUtil.getDownloadFilePath(videoVo),
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    videoViewHolder.thumbnail.setImageBitmap(thumbnail);
                    videoViewHolder.progressBar.setVisibility(View.GONE);

                    // In selection mode the checkbox mirrors isPrepareDeleting and replaces the
                    // more button. Otherwise both are set back, which matters for holders recycled
                    // out of selection mode.
                    if (selectionMode) {
                        videoViewHolder.checkBox.setVisibility(View.VISIBLE);
                        videoViewHolder.moreButton.setVisibility(View.GONE);
                        videoViewHolder.checkBox.setChecked(videoVo.isPrepareDeleting());

                    } else {
                        videoViewHolder.checkBox.setVisibility(View.GONE);
                        videoViewHolder.moreButton.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // Header fields all come from the item at position 0. Each label fills a format
            // string, e.g. the size string receives the result of AppUtil.formatFileSize.
            case 2: // Detail header
                // A blank uploader hides the line entirely rather than showing a label with no
                // name.
                if (!StringUtil.isNullOrBlank(videoVo.getUploader())) {
                    ((VideoDetailViewHolder) holder).uploader.setText(String.format(context.getResources().getString(R.string.uploader_), videoVo.getUploader()));
                    ((VideoDetailViewHolder) holder).uploader.setVisibility(View.VISIBLE);
                } else {
                    ((VideoDetailViewHolder) holder).uploader.setVisibility(View.GONE);
                }
                ((VideoDetailViewHolder) holder).size.setText(String.format(context.getResources().getString(R.string.size_), AppUtil.formatFileSize(videoVo.getFileSize())));
                ((VideoDetailViewHolder) holder).length.setText(String.format(context.getResources().getString(R.string.duration_), videoVo.getDuration()));
                ((VideoDetailViewHolder) holder).time.setText(String.format(context.getResources().getString(R.string.download_time_), DateUtil.formatTimeOfDay(videoVo.getSavedDate())));
                ((VideoDetailViewHolder) holder).path.setText(VideoFileUtil.getDownloadFilePath(videoVo));
                ((VideoDetailViewHolder) holder).name.setText(videoVo.getDownloadedName());
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // There are no extra rows: the header is the list's first entry, so an empty list shows
        // neither a header nor any videos.
        return videos.size();
    }
}
