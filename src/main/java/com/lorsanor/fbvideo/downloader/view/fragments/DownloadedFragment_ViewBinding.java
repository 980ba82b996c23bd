/*
 * Connects seven clickable views of DownloadedFragment's layout to its click handlers, and undoes
 * that on unbind. Each view is looked up by id, kept in a field and given a debouncing listener
 * that calls the matching method on target.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;

public class DownloadedFragment_ViewBinding implements Unbinder {
  private DownloadedFragment target;

  /**
   * Each view is kept in a field only so unbind can detach its listener.
   */
  private View deleteView;

  private View sortSizeView;

  private View sortDateView;

  private View sortNameView;

  private View deleteStatusView;

  private View tvDeleteView;

  private View cancelDeleteView;

  public DownloadedFragment_ViewBinding(final DownloadedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The string names the bound
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.fabDelete, "method 'onClickDelete'");
    deleteView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabSortSize, "method 'onClickSortBySize'");
    sortSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortBySize();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabSortDate, "method 'onClickSortByDate'");
    sortDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortByDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabSortName, "method 'onClickSortByName'");
    sortNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortByName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDeleteStatus, "method 'onClickDeleteStatus'");
    deleteStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onClickTvDelete'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTvDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancelDelete, "method 'onClickTvCancelDelete'");
    cancelDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTvCancelDelete();
      }
    });
  }

  @Override
  public void unbind() {
    // Dropping target and every listener stops the views from holding a reference to the fragment
    // once unbound.
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    sortSizeView.setOnClickListener(null);
    sortSizeView = null;
    sortDateView.setOnClickListener(null);
    sortDateView = null;
    sortNameView.setOnClickListener(null);
    sortNameView = null;
    deleteStatusView.setOnClickListener(null);
    deleteStatusView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    cancelDeleteView.setOnClickListener(null);
    cancelDeleteView = null;
  }
}
