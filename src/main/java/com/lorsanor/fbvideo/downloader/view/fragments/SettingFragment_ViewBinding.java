/*
 * Binds SettingFragment's layout. The constructor looks up each required view in source, stores it
 * in the fragment's package-private fields, and attaches debouncing click listeners that call the
 * fragment's handler methods. Views that get listeners are also kept in this object's own fields
 * so that unbind can detach them. unbind clears the target's view fields and every listener once;
 * a second call throws.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.FriendlySwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorsanor.fbvideo.downloader.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is what marks the bindings as
   * cleared.
   */
  private SettingFragment target;

  /**
   * This and the view fields below exist so that unbind can remove the click listeners; some
   * duplicate a target field, and the others are click-only rows.
   */
  private View viewRemoveAds;

  private View viewChangePattern;

  private View viewAbout;

  private View viewTip;

  private View viewDownloadPath;

  private View viewShare;

  private View viewTheme;

  private View viewPolicy;

  private View viewRating;

  private View viewMoreApp;

  private View viewFeedBack;

  /**
   * Takes the fragment and the root view it was inflated into; source must contain every bound id.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // A reused scratch reference for views that are both looked up and given a click listener.
    View view;
    // Each lookup throws with the given description if the id is absent from source or the view
    // has a different type, so a layout missing any bound id fails at bind time.
    target.switchStorage = Utils.findRequiredViewAsType(source, R.id.switchStorage, "field 'switchStorage'", FriendlySwitchCompat.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", SimpleDraweeView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    // Looked up once and then cast for the field, so the stored field and the click target are the
    // same instance.
    view = Utils.findRequiredView(source, R.id.layoutChangePattern, "field 'layoutChangePattern' and method 'onSetPatternLock'");
    target.layoutChangePattern = Utils.castView(view, R.id.layoutChangePattern, "field 'layoutChangePattern'", LinearLayout.class);
    viewChangePattern = view;
    // The debouncing listener ignores clicks that arrive before the main thread runs the re-enable
    // step it posts after each click, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPatternLock();
      }
    });
    target.switchPattern = Utils.findRequiredViewAsType(source, R.id.switchPattern, "field 'switchPattern'", FriendlySwitchCompat.class);
    target.switchEnable3g = Utils.findRequiredViewAsType(source, R.id.switchEnable3g, "field 'switchEnable3g'", FriendlySwitchCompat.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switchNotification, "field 'switchNotification'", FriendlySwitchCompat.class);
    target.switchHD = Utils.findRequiredViewAsType(source, R.id.switchHD, "field 'switchHD'", FriendlySwitchCompat.class);
    target.ivSelectedTheme = Utils.findRequiredViewAsType(source, R.id.ivSelectedTheme, "field 'ivSelectedTheme'", AppCompatImageView.class);
    target.layoutAvatar = Utils.findRequiredViewAsType(source, R.id.layoutAvatar, "field 'layoutAvatar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layoutRemoveAds, "field 'layoutRemoveAds' and method 'onRemoveAds'");
    target.layoutRemoveAds = Utils.castView(view, R.id.layoutRemoveAds, "field 'layoutRemoveAds'", LinearLayout.class);
    viewRemoveAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveAds();
      }
    });
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    // Click-only rows: the fragment has no field for them, so the description names only the
    // method.
    view = Utils.findRequiredView(source, R.id.layoutAbout, "method 'onAbout'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTip, "method 'onTutorial'");
    viewTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutShare, "method 'onShare'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTheme, "method 'onTheme'");
    viewTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPolicy, "method 'onPrivacyPolicy'");
    viewPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRating, "method 'onClickRate'");
    viewRating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMoreApp, "method 'onClickMore'");
    viewMoreApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutFeedBack, "method 'onClickFeedback'");
    viewFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDownloadPath, "method 'onChangeDownloadPath'");
    viewDownloadPath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeDownloadPath();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the remaining steps can still reach the
    // fragment.
    SettingFragment target = this.target;
    // Calling unbind twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields stay null until it is bound again.
    target.switchStorage = null;
    target.ivCover = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvVersion = null;
    target.layoutChangePattern = null;
    target.switchPattern = null;
    target.switchEnable3g = null;
    target.switchNotification = null;
    target.switchHD = null;
    target.ivSelectedTheme = null;
    target.layoutAvatar = null;
    target.layoutRemoveAds = null;
    target.tvPath = null;

    // Each listener is removed because the anonymous listener holds the fragment; leaving it on a
    // view would keep the fragment reachable through that view.
    viewChangePattern.setOnClickListener(null);
    viewChangePattern = null;
    viewRemoveAds.setOnClickListener(null);
    viewRemoveAds = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewTip.setOnClickListener(null);
    viewTip = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewTheme.setOnClickListener(null);
    viewTheme = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewRating.setOnClickListener(null);
    viewRating = null;
    viewMoreApp.setOnClickListener(null);
    viewMoreApp = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    viewDownloadPath.setOnClickListener(null);
    viewDownloadPath = null;
  }
}
