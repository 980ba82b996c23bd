/*
 * Fills MainActivity's tab host, five tab icons, header buttons and title from a source view.
 * Click handlers are attached that call the activity's matching methods. The two right header
 * buttons also get long-click handlers, whose return value comes from the activity. Every view
 * with a listener is kept in a private field, so unbind can detach the listeners after nulling the
 * activity's fields. A second unbind throws.
 */
package com.lorsanor.fbvideo.downloader.view.activities;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These views are kept only so unbind can remove their listeners; the activity's own fields are
   * nulled separately.
   */
  private View viewBrowser;

  private View viewNewsFeeds;

  private View viewDownload;

  private View viewTags;

  private View viewSetting;

  private View viewLeftButton;

  private View viewRightButton1;

  private View viewRightButton2;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // android.R.id.tabhost is the framework id, so the layout must give its TabHost that platform
    // id rather than an app id.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", TabHost.class);
    // Views that receive listeners are looked up untyped, kept in their own field, then cast. The
    // lookup message names both the field and the method, so a missing id points to both.
    view = Utils.findRequiredView(source, R.id.ivBrowser, "field 'ivBrowser' and method 'onClickBrowser'");
    target.ivBrowser = Utils.castView(view, R.id.ivBrowser, "field 'ivBrowser'", AppCompatImageView.class);
    viewBrowser = view;
    // DebouncingOnClickListener lets only one debounced click through until the main thread's next
    // turn, so two icons tapped together do not both fire.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBrowser();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNewsFeeds, "field 'ivNewsFeeds' and method 'onClickNewsFeeds'");
    target.ivNewsFeeds = Utils.castView(view, R.id.ivNewsFeeds, "field 'ivNewsFeeds'", AppCompatImageView.class);
    viewNewsFeeds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewsFeeds();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload' and method 'onClickDownload'");
    target.ivDownload = Utils.castView(view, R.id.ivDownload, "field 'ivDownload'", AppCompatImageView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTags, "field 'ivTags' and method 'onClickTags'");
    target.ivTags = Utils.castView(view, R.id.ivTags, "field 'ivTags'", AppCompatImageView.class);
    viewTags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTags();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onClickSetting'");
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", AppCompatImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLeftButton, "field 'ivLeftButton' and method 'onClickLeftButton'");
    target.ivLeftButton = Utils.castView(view, R.id.ivLeftButton, "field 'ivLeftButton'", AppCompatImageView.class);
    viewLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeftButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRightButton1, "field 'ivRightButton1', method 'onRightBtn1Pressed', and method 'onRightBtn1LongPressed'");
    target.ivRightButton1 = Utils.castView(view, R.id.ivRightButton1, "field 'ivRightButton1'", AppCompatImageView.class);
    viewRightButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtn1Pressed();
      }
    });
    // The activity's return value decides what follows. True consumes the long press so no click
    // follows; false lets the ordinary click run when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onRightBtn1LongPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRightButton2, "field 'ivRightButton2', method 'onRightBtn2Pressed', and method 'onRightBtn2LongPressed'");
    target.ivRightButton2 = Utils.castView(view, R.id.ivRightButton2, "field 'ivRightButton2'", AppCompatImageView.class);
    viewRightButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtn2Pressed();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onRightBtn2LongPressed();
      }
    });
    // These three views get no listeners, so unbind only nulls them.
    target.ivLeftButton2 = Utils.findRequiredViewAsType(source, R.id.ivLeftButton2, "field 'ivLeftButton2'", AppCompatImageView.class);
    target.layoutRootHeader = Utils.findRequiredViewAsType(source, R.id.layoutRootHeader, "field 'layoutRootHeader'", RelativeLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabHost = null;
    target.ivBrowser = null;
    target.ivNewsFeeds = null;
    target.ivDownload = null;
    target.ivTags = null;
    target.ivSetting = null;
    target.ivLeftButton = null;
    target.ivRightButton1 = null;
    target.ivRightButton2 = null;
    target.ivLeftButton2 = null;
    target.layoutRootHeader = null;
    target.tvHeader = null;

    // Listeners are removed through the kept views, because the activity's fields are already null
    // at this point.
    viewBrowser.setOnClickListener(null);
    viewBrowser = null;
    viewNewsFeeds.setOnClickListener(null);
    viewNewsFeeds = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewTags.setOnClickListener(null);
    viewTags = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;
    // Each right button also drops its long-click listener, matching the extra listener set on it
    // in the constructor.
    viewRightButton1.setOnClickListener(null);
    viewRightButton1.setOnLongClickListener(null);
    viewRightButton1 = null;
    viewRightButton2.setOnClickListener(null);
    viewRightButton2.setOnLongClickListener(null);
    viewRightButton2 = null;
  }
}
