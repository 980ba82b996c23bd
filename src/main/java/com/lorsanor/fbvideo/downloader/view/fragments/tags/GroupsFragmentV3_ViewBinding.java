/*
 * Connects GroupsFragmentV3's three @BindView fields to views in the inflated layout by id, and
 * sets them back to null on unbind.
 */
package com.lorsanor.fbvideo.downloader.view.fragments.tags;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;

public class GroupsFragmentV3_ViewBinding implements Unbinder {
  private GroupsFragmentV3 target;

  public GroupsFragmentV3_ViewBinding(GroupsFragmentV3 target, View source) {
    this.target = target;

    // Each view is found by id under source and cast to the field's type. The quoted field name
    // appears in Butter Knife's error when the view is missing.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", MySwipeRefreshLayout.class);
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
    target.tvNoGroup = Utils.findRequiredViewAsType(source, R.id.tvNoGroup, "field 'tvNoGroup'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupsFragmentV3 target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.rvGroups = null;
    target.tvNoGroup = null;
  }
}
