/*
 * Shows a list of GroupPageVo pages in a RecyclerView, where each item is either a page row or an
 * ad row. getItemViewType picks the row kind from the item's id, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. A page row shows the name, a relative creation
 * time, a category line and a thumbnail that Picasso loads, with a spinner hidden once the load
 * ends. The list passed to the constructor is kept as the same object and read by position, so it
 * must stay in step with the count the RecyclerView last saw.
 */
package com.lorsanor.fbvideo.downloader.view.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.DateUtil;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Page adapter
 */
public class PageAdapter extends BaseVideoAdapter {
    /**
     * Used for string resources, theming, ad holders and Picasso image loads.
     */
    private Context context;
    private ArrayList<GroupPageVo> pages;

    /**
     * Constructor
     *
     * @param context context
     * @param pages   list of pages
     */
    public PageAdapter(Context context, ArrayList<GroupPageVo> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getItemViewType(int position) {
        // the marker id stands for an ad slot
        return pages.get(position).getId().equals("^!@$%") ? 4 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than 1 gets the ad layout, which here means type 4.
        if (viewType != 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ad, viewGroup, false);
            viewHolder = new AdViewHolder(view, context);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_page, viewGroup, false);
            viewHolder = new PageViewHolder(view, context);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case 1:
                GroupPageVo page = pages.get(position);
                PageViewHolder pageViewHolder = (PageViewHolder) holder;
                pageViewHolder.title.setText(page.getName());
                // The title's tag keeps the item's position for whoever reads it from the view.
                pageViewHolder.title.setTag(position);
                // The creation time is shown relative to now, as formatted by DateUtil.
                pageViewHolder.time.setText(DateUtil.formatRelativeDateString(page.getCreatedTime()));
                // The category string resource is used as a format pattern with the page's
                // category filled in.
                pageViewHolder.category.setText(String.format(context.getString(R.string.category), page.getCategory()));
                // The spinner is shown again on every bind because a recycled holder may still
                // have it hidden from an earlier load.
                pageViewHolder.progressBar.setVisibility(View.VISIBLE);
                // getPicture(), getData() and getUrl() are chained with no null check, so each
                // must be present for a page row.
                Picasso.with(context).load(page.getPicture().getData().getUrl()).into(pageViewHolder.thumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        ((PageViewHolder) holder).progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        ((PageViewHolder) holder).progressBar.setVisibility(View.GONE);
                    }
                });
                break;
            case 4:
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                // A recycled ad holder that already has an ad keeps it, so each holder asks for an
                // ad only once.
                if (!adViewHolder.isAdLoaded()) {
                    adViewHolder.loadAd(AppUtil.buildAdRequest());
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the ad marker items, since they sit in the same list.
        return pages.size();
    }

    /**
     * Page view holder
     */
    static class PageViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category, time;
        public AppCompatImageView thumbnail;
        public ProgressBar progressBar;
        public LinearLayout rootLayout;

        /**
         * Constructor
         *
         * @param view view
         */
        public PageViewHolder(View view, Context context) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvTitle);
            category = (TextView) view.findViewById(R.id.tvCategory);
            time = (TextView) view.findViewById(R.id.tvTime);
            thumbnail = (AppCompatImageView) view.findViewById(R.id.ivThumbnail);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            rootLayout = (LinearLayout) view.findViewById(R.id.layoutRoot);
            // The theme is applied once, when the holder is created, not on each bind.
            ViewUtils.applyThemeToView(context, rootLayout);
        }
    }
}
