/*
 * Binds a list of VideoVo items to RecyclerView rows and chooses per position between a video row
 * and an ad row. getItemViewType returns 1 for a valid item and 4 for an invalid one or one whose
 * video ID equals a marker string. onCreateViewHolder and onBindViewHolder then build and fill
 * rows by that type. Each video row stores its position in the title view's tag, and the holder's
 * click handlers read it back to tell the OnItemActionListener which item was tapped.
 * setSelectionMode switches all video rows between a delete checkbox and a menu button.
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
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;

import java.util.ArrayList;

public class VideoAdapter extends BaseVideoAdapter {

    /**
     * The caller's list is kept by reference. Changes the owner makes to it appear only after a
     * notify call on this adapter.
     */
    private ArrayList<VideoVo> videos;
    private Context context;
    private boolean selectionMode;
    private final OnItemActionListener listener;

    public VideoAdapter(final Context context, ArrayList<VideoVo> videos, OnItemActionListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    /**
     * Both callbacks receive the position stored in the row's title tag at its most recent bind.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onMenuClick(int position, View v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, which from getItemViewType means 4, gets an ad holder.
        if (viewType != 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ad, parent, false);
            return new AdViewHolder(itemView, context);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false);
            return new VideoViewHolder(itemView, context, listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // isValid is checked first, so getVideoId is only called on valid items. A valid item
        // needs a non-null video ID, or equals throws.
        if (!videos.get(position).isValid() || videos.get(position).getVideoId().equals("^!@$%")) {
            return 4;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder, and the casts
        // below depend on it matching the type the holder was created for.
        int type = getItemViewType(position);
        if (type == 4) {   //ads
            AdViewHolder viewHolder = (AdViewHolder) holder;
            // A recycled ad holder that already shows a loaded ad keeps it instead of requesting a
            // new one.
            if (!viewHolder.isAdLoaded())
                viewHolder.loadAd(AppUtil.buildAdRequest());
        } else if (type == 1) {   //video
            final VideoVo videoVo = videos.get(position);
            if (videoVo.isValid()) {
                VideoViewHolder viewHolder = (VideoViewHolder) holder;
                viewHolder.titleView.setText(videoVo.getDownloadedName());
                // The click handlers are created once per holder, so they learn the item at click
                // time from this tag. The tag is refreshed on every bind.
                viewHolder.titleView.setTag(position);
                viewHolder.durationView.setText(videoVo.getDuration());
                viewHolder.uploaderView.setText(videoVo.getUploader());
                viewHolder.timeView.setText(DateUtil.formatRelativeDate(videoVo.getSavedDate()));
                // The thumbnail is decoded from the downloaded file on every bind, on the calling
                // UI thread. createVideoThumbnail returns null when the file cannot be read, and
                // that clears the image.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(VideoFileUtil.getDownloadFilePath(videoVo), MediaStore.Video.Thumbnails.MINI_KIND);
                viewHolder.thumbnailView.setImageBitmap(bitmap);
                viewHolder.progressBar.setVisibility(View.GONE);
                // In selection mode the checkbox replaces the menu button and shows the item's
                // pending-delete flag.
                if (selectionMode) {
                    viewHolder.deleteCheckBox.setVisibility(View.VISIBLE);
                    viewHolder.moreButton.setVisibility(View.GONE);
                    viewHolder.deleteCheckBox.setChecked(videoVo.isPrepareDeleting());
                } else {
                    viewHolder.deleteCheckBox.setVisibility(View.GONE);
                    viewHolder.moreButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Rebinds every visible row so the checkbox or menu button follows the new mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView durationView;
        public TextView uploaderView;
        public TextView timeView;
        public SimpleDraweeView thumbnailView;
        public AppCompatImageView moreButton;
        public ProgressBar progressBar;
        public LinearLayout rootLayout;
        public AppCompatCheckBox deleteCheckBox;

        private final OnItemActionListener listener;

        public VideoViewHolder(View itemView, Context context, OnItemActionListener listener) {
            super(itemView);
            this.listener = listener;
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            durationView = (TextView) itemView.findViewById(R.id.tvDuration);
            uploaderView = (TextView) itemView.findViewById(R.id.tvUploader);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.ivThumbnail);
            moreButton = (AppCompatImageView) itemView.findViewById(R.id.ivMore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.layoutRoot);
            deleteCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cbDelete);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast unboxes the Integer position set as the tag in onBindViewHolder.
                    VideoViewHolder.this.listener.onMenuClick((int) titleView.getTag(), moreButton);
                }
            });

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoViewHolder.this.listener.onItemClick((int) titleView.getTag());
                }
            });

            // A tap on the checkbox reports the same item click as a tap on the row, not the
            // checked state. The box's look is reset from isPrepareDeleting on the next bind.
            deleteCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoViewHolder.this.listener.onItemClick((int) titleView.getTag());
                }
            });

            // Theming is applied once when the holder is created, not on each bind.
            ViewUtils.applyThemeToView(context, rootLayout);
        }
    }
}
