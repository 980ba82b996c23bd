/*
 * Connects GroupsFragment's swipe layout, list and empty-message fields to views in the inflated
 * layout by id, and sets them back to null on unbind.
 */
package com.lorsanor.fbvideo.downloader.view.fragments.tags;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;

public class GroupsFragment_ViewBinding implements Unbinder {
  private GroupsFragment target;

  public GroupsFragment_ViewBinding(GroupsFragment target, View source) {
    this.target = target;

    // Each view is found by id under source and cast to the type given, with the swipe layout
    // taken as a plain SwipeRefreshLayout. The quoted name appears in Butter Knife's error if the
    // id is absent.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
    target.tvNoGroup = Utils.findRequiredViewAsType(source, R.id.tvNoGroup, "field 'tvNoGroup'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupsFragment target = this.target;
    // Calling unbind twice throws, since target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.rvGroups = null;
    target.tvNoGroup = null;
  }
}
