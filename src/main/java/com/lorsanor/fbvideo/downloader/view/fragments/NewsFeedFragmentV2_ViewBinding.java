/*
 * Looks up the three views of NewsFeedFragmentV2 by id when constructed, stores them in its
 * fields, and sets those fields back to null in unbind.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;

public class NewsFeedFragmentV2_ViewBinding implements Unbinder {
    private NewsFeedFragmentV2 target;

    /**
     * findRequiredViewAsType fails if a view is missing or of the wrong type, and the string names
     * the field in that error.
     */
    public NewsFeedFragmentV2_ViewBinding(NewsFeedFragmentV2 target, View source) {
        this.target = target;

        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", MySwipeRefreshLayout.class);
        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'rvVideos'", RecyclerView.class);
        target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tvNoVideo, "field 'tvNoVideo'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsFeedFragmentV2 target = this.target;
        // A second unbind returns early, because the first one clears target.
        if (target == null) {
            return;
        }
        this.target = null;

        target.swipeRefresh = null;
        target.rvVideos = null;
        target.tvNoVideo = null;
    }
}
