/*
 * Fills GroupPageDetailActivity's view fields from a source view: the constructor looks up each
 * id, checks the view's type and assigns it to the target, and unbind nulls every field again.
 * Because the target reference is cleared on unbind, unbinding works only once and a second call
 * throws.
 */
package com.lorsanor.fbvideo.downloader.view.activities;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;
import com.lorsanor.fbvideo.downloader.view.customview.ResponsiveScrollView;

public class GroupPageDetailActivity_ViewBinding implements Unbinder {
  private GroupPageDetailActivity target;

  public GroupPageDetailActivity_ViewBinding(GroupPageDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws an exception naming the field. A layout change
    // therefore fails at bind time rather than as a null later on.
    target.ivLeftButton = Utils.findRequiredViewAsType(source, R.id.ivLeftButton, "field 'ivLeftButton'", AppCompatImageView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", AppCompatImageView.class);
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'rvVideos'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ResponsiveScrollView.class);
    target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tvNoVideo, "field 'tvNoVideo'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupPageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes the check above reject a second
    // unbind.
    this.target = null;

    target.ivLeftButton = null;
    target.tvHeader = null;
    target.ivAvatar = null;
    target.rvVideos = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.tvNoVideo = null;
  }
}
