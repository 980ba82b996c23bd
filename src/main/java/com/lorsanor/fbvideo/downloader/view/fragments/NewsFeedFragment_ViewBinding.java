/*
 * Connects the layout's views to the bound fields of NewsFeedFragment, including a
 * ResponsiveScrollView, and later clears them. The constructor looks up each view by id and casts
 * it, failing when a required view is missing or of another type. unbind nulls those fields; it
 * works once, and a second call throws.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;
import com.lorsanor.fbvideo.downloader.view.customview.ResponsiveScrollView;

public class NewsFeedFragment_ViewBinding implements Unbinder {
  private NewsFeedFragment target;

  public NewsFeedFragment_ViewBinding(NewsFeedFragment target, View source) {
    this.target = target;

    // The swipeRefresh view id is stored in a field named swipeRefreshLayout here.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'rvVideos'", RecyclerView.class);
    target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tvNoVideo, "field 'tvNoVideo'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ResponsiveScrollView.class);
  }

  @Override
  public void unbind() {
    NewsFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of touching the fragment.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rvVideos = null;
    target.tvNoVideo = null;
    target.scrollView = null;
  }
}
