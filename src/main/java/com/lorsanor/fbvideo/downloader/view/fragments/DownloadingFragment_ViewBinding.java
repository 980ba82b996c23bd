/*
 * Connects DownloadingFragment's five menu buttons (start all, pause all and three sorts) to its
 * click handlers. Each view is found by id, stored and given a debouncing listener that calls
 * target; unbind removes the listeners and clears the fields.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
  private DownloadingFragment target;

  /**
   * The fields hold the bound views only so unbind can detach their listeners.
   */
  private View startAllView;

  private View pauseAllView;

  private View sortSizeView;

  private View sortDateView;

  private View sortNameView;

  public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The string names the handler in that
    // message.
    view = Utils.findRequiredView(source, R.id.fabStartAll, "method 'onClickStartAll'");
    startAllView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStartAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabPauseAll, "method 'onClickPauseAll'");
    pauseAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPauseAll();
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
  }

  @Override
  public void unbind() {
    // Clearing target and the listeners stops the views from keeping the fragment reachable after
    // unbinding.
    target = null;

    startAllView.setOnClickListener(null);
    startAllView = null;
    pauseAllView.setOnClickListener(null);
    pauseAllView = null;
    sortSizeView.setOnClickListener(null);
    sortSizeView = null;
    sortDateView.setOnClickListener(null);
    sortDateView = null;
    sortNameView.setOnClickListener(null);
    sortNameView = null;
  }
}
