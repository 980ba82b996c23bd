/*
 * Assigns the fragment's three view fields from views found by id under a given root, and clears
 * them on unbind. The constructor needs the inflated layout; unbind drops the views and the target
 * reference.
 */
package com.lorsanor.fbvideo.downloader.view.fragments.tags;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;

public class TaggedFragment_ViewBinding implements Unbinder {
    private TaggedFragment target;

    public TaggedFragment_ViewBinding(TaggedFragment target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type raises an error naming the quoted field.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", MySwipeRefreshLayout.class);
        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'rvVideos'", RecyclerView.class);
        target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tvNoVideo, "field 'tvNoVideo'", TextView.class);
    }

    @Override
    public void unbind() {
        TaggedFragment target = this.target;
        // A repeated unbind finds the target already null and does nothing.
        if (target == null) return;
        this.target = null;

        target.swipeRefresh = null;
        target.rvVideos = null;
        target.tvNoVideo = null;
    }
}
