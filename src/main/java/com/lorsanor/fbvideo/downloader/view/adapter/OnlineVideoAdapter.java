/*
 * Feeds a RecyclerView with online video rows, ad rows and an optional trailing load-more row, all
 * taken from a list the caller owns. getItemCount and getItemViewType work out the kind of each
 * row from the list and the loadMoreEnabled flag, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it. The setters for loading, page and loadMoreEnabled do not notify
 * the adapter, so a change shows only when rows are next bound. A tap on a video row opens a
 * player, the more button opens an options dialog, and the load-more row hands control back
 * through LoadMoreListener.
 */
package com.lorsanor.fbvideo.downloader.view.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.DateUtil;
import com.lorsanor.fbvideo.downloader.utils.ImageUtils;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoPlaybackUtil;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;
import com.lorsanor.fbvideo.downloader.view.activities.BaseActivity;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.dialogs.VideoOptionsDialog;

import java.util.ArrayList;

/**
 * Adapter for online videos with a load-more footer.
 */
public class OnlineVideoAdapter extends BaseVideoAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied, so items the caller adds or removes show here
     * once the adapter is notified. Entries whose id equals the ad marker string become ad rows.
     */
    private ArrayList<VideoOnlineVo> videos;
    /**
     * loadMoreEnabled adds one extra row after the videos. For that row, loading true shows the
     * tappable manual text and loading false shows the automatic layout.
     */
    private boolean loading, loadMoreEnabled;
    private LoadMoreListener loadMoreListener;
    /**
     * Page number shown in the manual load-more text; 0 selects the refresh wording instead of a
     * page number.
     */
    private int page;

    /**
     * Starts with load-more on, loading false, page 0 and no listener, so a tap on the manual text
     * does nothing until a listener is given.
     */
    public OnlineVideoAdapter(BaseActivity activity, ArrayList<VideoOnlineVo> videos) {
        this.activity = activity;
        this.videos = videos;
        loadMoreEnabled = true;
        this.inflater = LayoutInflater.from(activity);
    }

    public OnlineVideoAdapter(BaseActivity activity, ArrayList<VideoOnlineVo> videos, boolean loading, LoadMoreListener listener) {
        this(activity, videos);
        this.loading = loading;
        this.loadMoreListener = listener;
    }

    /**
     * Same as the four-argument form, plus the starting page for the load-more text.
     */
    public OnlineVideoAdapter(BaseActivity activity, ArrayList<VideoOnlineVo> videos, boolean loading, int page, LoadMoreListener listener) {
        this(activity, videos);
        this.loading = loading;
        this.loadMoreListener = listener;
        this.page = page;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 4 (ad) and any other unknown type fall to the default branch and get the ad layout.
        switch (viewType) {
            case 1: // Video
                View view = inflater.inflate(R.layout.item_video, parent, false);
                return new OnlineVideoViewHolder(view, activity);

            case 3: // Load more
                View loadmoreview = inflater.inflate(R.layout.item_loadmore, parent, false);
                return new LoadMoreViewHolder(loadmoreview, activity);

            default:// Ad
                View adView = inflater.inflate(R.layout.item_ad, parent, false);
                return new AdViewHolder(adView, activity);

        }
    }

    /**
     * Only changes the row count and the row types; the footer appears or vanishes once the
     * adapter is notified.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView loadManualText;
        public LinearLayout loadAutoLayout;

        public LoadMoreViewHolder(View itemView, Context context) {
            super(itemView);
            loadManualText = (TextView) itemView.findViewById(R.id.tvLoadMoreManual);
            loadAutoLayout = (LinearLayout) itemView.findViewById(R.id.layoutLoadMoreAuto);
            // root points at the automatic layout, so that layout is the view passed to the theme
            // helper.
            root = loadAutoLayout;
            ViewUtils.applyThemeToView(context, root);
        }
    }

    static class OnlineVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView duration;
        public TextView time;
        public TextView uploader;
        public SimpleDraweeView thumbnail;
        public AppCompatImageView moreButton;
        public RelativeLayout thumbnailContainer;
        public LinearLayout infoLayout;
        public LinearLayout rootLayout;

        public OnlineVideoViewHolder(View itemView, Context context) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            duration = (TextView) itemView.findViewById(R.id.tvDuration);
            time = (TextView) itemView.findViewById(R.id.tvTime);
            uploader = (TextView) itemView.findViewById(R.id.tvUploader);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.ivThumbnail);
            moreButton = (AppCompatImageView) itemView.findViewById(R.id.ivMore);
            thumbnailContainer = (RelativeLayout) itemView.findViewById(R.id.ivThumbnailContainer);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.layoutInfo);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.layoutRoot);
            ViewUtils.applyThemeToView(context, rootLayout);
        }
    }

    @Override
    public int getItemCount() {
        // With load-more on, the count is one more than the list size to make room for the footer.
        // For example, 10 videos give 11 rows, and an empty list still gives 1 row, the footer.
        if (!loadMoreEnabled) {
            return videos.size();
        } else {
            return videos.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last video is the footer, and with load-more on and no videos
        // position 0 is the footer too. With load-more off the count equals the list size, so
        // positions never run past the list.
        if ((loadMoreEnabled && videos.size() == 0) || position >= videos.size()) {
            return 3;
        } else if (videos.get(position).getId().equals("^!@$%")) {
            return 4;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 3: // Load more
                // loading true shows the manual text and hides the automatic layout; false does
                // the reverse.
                if (loading) {
                    ((LoadMoreViewHolder) holder).loadManualText.setVisibility(View.VISIBLE);
                    // Page 0 uses the refresh message; otherwise the next page number is formatted
                    // in, so page 2 shows 3.
                    if (page == 0) {
                        ((LoadMoreViewHolder) holder).loadManualText.setText(activity.getString(R.string.loading_more_manual_refresh));
                    } else {
                        ((LoadMoreViewHolder) holder).loadManualText.setText(String.format(activity.getString(R.string.loading_more_manual), page + 1));
                    }
                    ((LoadMoreViewHolder) holder).loadAutoLayout.setVisibility(View.GONE);
                } else {
                    ((LoadMoreViewHolder) holder).loadManualText.setVisibility(View.GONE);
                    ((LoadMoreViewHolder) holder).loadAutoLayout.setVisibility(View.VISIBLE);
                }
                ((LoadMoreViewHolder) holder).loadManualText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new listener is set on every bind, so it refers to the holder
                        // currently shown. With no LoadMoreListener the tap is ignored and the row
                        // stays as it is.
                        if (loadMoreListener != null) {
                            // Clears loading and switches straight to the automatic layout before
                            // the callback, so the row changes without waiting for a rebind.
                            loading = false;
                            ((LoadMoreViewHolder) holder).loadManualText.setVisibility(View.GONE);
                            ((LoadMoreViewHolder) holder).loadAutoLayout.setVisibility(View.VISIBLE);
                            loadMoreListener.onLoadMore();
                        }
                    }
                });
                break;

            case 4: // Ad
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // A recycled holder that already has an ad keeps it; a request is built only for a
                // holder with no ad loaded.
                if (!adViewHolder.isAdLoaded()) {
                    adViewHolder.loadAd(AppUtil.buildAdRequest());
                }
                break;

            default:
                final VideoOnlineVo vo = this.videos.get(position);
                // The title is resolved once and captured by both click listeners below, so a tap
                // opens the video under the same name the row shows.
                final String tittle = VideoPlaybackUtil.getVideoTitle(vo, activity);
                ((OnlineVideoViewHolder) holder).title.setText(tittle);
                ((OnlineVideoViewHolder) holder).title.setTag(position);
                String duration = null;
                // Length is treated as seconds and scaled to milliseconds, e.g. 90.5 becomes
                // 90500. When it is not positive the raw length string is used, and with neither
                // the duration label is hidden.
                if (vo.getLength() > 0) {
                    duration = DateUtil.formatMediaDuration((long) (vo.getLength() * 1000));
                } else if (!StringUtil.isNullOrBlank(vo.getLengthStr())) {
                    duration = vo.getLengthStr();
                }

                if (StringUtil.isNullOrBlank(duration)) {
                    ((OnlineVideoViewHolder) holder).duration.setVisibility(View.GONE);
                } else {
                    ((OnlineVideoViewHolder) holder).duration.setVisibility(View.VISIBLE);
                    ((OnlineVideoViewHolder) holder).duration.setText(duration);
                }

                // With an uploader shown the title is capped at two lines; without one it may use
                // three.
                if (vo.getFrom() != null) {
                    ((OnlineVideoViewHolder) holder).uploader.setText(vo.getFrom().getName());
                    ((OnlineVideoViewHolder) holder).uploader.setVisibility(View.VISIBLE);
                    ((OnlineVideoViewHolder) holder).title.setMaxLines(2);
                } else {
                    ((OnlineVideoViewHolder) holder).uploader.setVisibility(View.GONE);
                    ((OnlineVideoViewHolder) holder).title.setMaxLines(3);
                }

                // A blank update time sets empty text explicitly so a recycled row does not keep
                // the previous item's time.
                if (!StringUtil.isNullOrBlank(vo.getUpdated_time())) {
                    ((OnlineVideoViewHolder) holder).time.setText(DateUtil.formatRelativeDateString(vo.getUpdated_time()));
                } else {
                    ((OnlineVideoViewHolder) holder).time.setText("");
                }

                final String imageUrl = vo.getPicture();
                // The small picture is preferred; a blank one falls back to the full-size picture.
                DraweeController controller = ImageUtils.buildDraweeController(StringUtil.isNullOrBlank(imageUrl) ? vo.getFullPicture() : imageUrl);
                ((OnlineVideoViewHolder) holder).thumbnail.setController(controller);
                ((OnlineVideoViewHolder) holder).moreButton.setVisibility(View.VISIBLE);

                ((OnlineVideoViewHolder) holder).thumbnailContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideo(vo.getId(), vo.getSource(), tittle);

                    }
                });

                // The options button is active only for items with a playable source. Without one
                // it becomes INVISIBLE rather than GONE, so the row keeps its layout.
                if (!StringUtil.isNullOrBlank(vo.getSource())) {
                    ((OnlineVideoViewHolder) holder).moreButton.setVisibility(View.VISIBLE);
                    ((OnlineVideoViewHolder) holder).moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOptionsDialog(vo);
                        }
                    });
                } else {
                    ((OnlineVideoViewHolder) holder).moreButton.setVisibility(View.INVISIBLE);
                }

                ((OnlineVideoViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideo(vo.getId(), vo.getSource(), tittle);

                    }
                });
                break;
        }
    }

    /**
     * Logs the three values at error level, then picks the player path by activity type.
     */
    private void openVideo(String videoId, String videoUrl, String videoName) {
        AppLog.logError("videoId = " + videoId + "\n" +
                "videoUrl = " + videoUrl + "\n" +
                "videoName = " + videoName);
        // Only MainActivity goes through the ad-first player path; every other activity opens the
        // player directly.
        if (activity instanceof MainActivity) {
            VideoPlaybackUtil.openVideoPlayerAfterAd(activity, videoId, videoUrl, videoName);
        } else {
            VideoPlaybackUtil.openVideoPlayer(activity, videoId, videoUrl, videoName);
        }
    }

    /**
     * Builds the options dialog for the tapped item and shows it at once.
     */
    private void showOptionsDialog(final VideoOnlineVo vo) {
        VideoOptionsDialog dialog = new VideoOptionsDialog(activity, vo, new VideoOptionsDialog.OptionsListener() {
        });
        dialog.show();
    }
}
