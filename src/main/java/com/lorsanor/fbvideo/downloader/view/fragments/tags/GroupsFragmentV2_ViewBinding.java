/*
 * Connects GroupsFragmentV2's three view fields to views in its inflated layout. The constructor
 * finds each required view by id and type in source and assigns it to the target. unbind nulls
 * those fields and drops the target, and calling it a second time throws IllegalStateException.
 */
package com.lorsanor.fbvideo.downloader.view.fragments.tags;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;

public class GroupsFragmentV2_ViewBinding implements Unbinder {
  private GroupsFragmentV2 target;

  public GroupsFragmentV2_ViewBinding(GroupsFragmentV2 target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", MySwipeRefreshLayout.class);
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
    target.tvNoGroup = Utils.findRequiredViewAsType(source, R.id.tvNoGroup, "field 'tvNoGroup'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupsFragmentV2 target = this.target;
    // The target is cleared on the first call, so a second call finds it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.rvGroups = null;
    target.tvNoGroup = null;
  }
}
