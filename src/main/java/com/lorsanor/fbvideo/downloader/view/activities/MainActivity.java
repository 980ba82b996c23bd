/*
 * Hosts the main screen with five tabs, each keeping its own stack of BaseFragment screens in
 * tabStacks, keyed by the tab's string resource id. That id, as a decimal string, is also the
 * TabHost tag, and it is parsed back with Integer.parseInt wherever the current tab is needed.
 * Forward navigation goes through pushFragment into TabManager.showFragment, which pushes onto the
 * current tab's stack, while back presses pop that stack in goBack. Both paths set currentFragment
 * and end in updateTabIcons, which also refreshes the header. Tab switches may first wait for an
 * interstitial ad, back presses at a tab root may open a rating dialog, and one header button
 * starts an in-app purchase that removes ads.
 */
package com.lorsanor.fbvideo.downloader.view.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.listener.DataCallback;
import com.lorsanor.fbvideo.downloader.listener.RatingListener;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.ActivityHelper;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.utils.iap.IabHelper;
import com.lorsanor.fbvideo.downloader.utils.iap.IabResult;
import com.lorsanor.fbvideo.downloader.utils.iap.Purchase;
import com.lorsanor.fbvideo.downloader.view.dialogs.RatingDialog;
import com.lorsanor.fbvideo.downloader.view.fragments.BaseFragment;
import com.lorsanor.fbvideo.downloader.view.fragments.BrowserFragment;
import com.lorsanor.fbvideo.downloader.view.fragments.DownloadFragment;
import com.lorsanor.fbvideo.downloader.view.fragments.NewsFeedFragmentV3;
import com.lorsanor.fbvideo.downloader.view.fragments.SettingFragment;
import com.lorsanor.fbvideo.downloader.view.fragments.VideoDetailFragment;
import com.lorsanor.fbvideo.downloader.view.fragments.tags.TagsFragment;
import com.lorsanor.fbvideo.downloader.view.popup.Tooltip;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class MainActivity extends BaseActivity {

  private String TAG = MainActivity.class.getSimpleName();

  //header
  @BindView(R.id.ivLeftButton)      AppCompatImageView ivLeftButton;
  @BindView(R.id.ivRightButton1)    AppCompatImageView ivRightButton1;
  @BindView(R.id.tvHeader)          TextView                         tvHeader;

  @BindView(R.id.mTabHost)          TabHost mTabHost;
  @BindView(R.id.ivBrowser)         AppCompatImageView ivBrowser;
  @BindView(R.id.ivNewsFeeds)       AppCompatImageView ivNewsFeeds;
  @BindView(R.id.ivTags)            AppCompatImageView ivTags;
  @BindView(R.id.ivSetting)         AppCompatImageView ivSetting;
  @BindView(R.id.ivDownload)        AppCompatImageView ivDownload;
  @BindView(R.id.layoutRootHeader)  RelativeLayout     layoutRootHeader;
  @BindView(R.id.ivRightButton2)    AppCompatImageView ivRightButton2;
  @BindView(R.id.ivLeftButton2)     AppCompatImageView ivLeftButton2;

  /**
   * Fragment on top of the selected tab's stack; the header, the header buttons and the refresh
   * and back actions all act on it, so every navigation path must update it before calling
   * updateTabIcons or updateHeader.
   */
  private BaseFragment currentFragment;

  private SparseArray<Stack<BaseFragment>> tabStacks;  // Maintain a stack for each tab
  private TabManager tabManager;
  /**
   * Set by the first back press at a tab root and cleared 2000 ms later, so only a second press
   * within that window exits.
   */
  private boolean backPressedOnce = false;
  /**
   * Stays null when no interstitial unit id is known; showInterstitial then continues without an
   * ad.
   */
  private InterstitialAd interstitialAd;
  private AnimationDrawable downloadAnimation;

  /**
   * Created anew by each startPurchase call and released in onDestroy; while it is null,
   * onActivityResult passes every result straight to the superclass.
   */
  private IabHelper        iabHelper;
  private FirebaseAnalytics analytics;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    analytics = FirebaseAnalytics.getInstance(this);
    // Ad ids are stored statically in ModelManager.AdsInfo; when the app id is still null, they
    // are first filled from preferences, so MobileAds.initialize gets a value when one was saved.
    if (ModelManager.AdsInfo.app == null) ModelManager.updateAdsInfo(preferenceManager.getAdsInfo());
    MobileAds.initialize(getApplicationContext(), ModelManager.AdsInfo.app);
    // Views must be bound before setupTabs, which uses mTabHost and the tab icons.
    initViews();
    setupTabs();
    registerEventBus();
    loadDownloadingVideos();
    requestStoragePermission();
  }

  private void initViews() {
    AppUtil.applyThemeColor(this, Color.WHITE, true);
    // The theme color is applied before the content view is set, and ButterKnife.bind needs the
    // inflated layout, so these three calls keep this order.
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    ivRightButton1.setColorFilter(ContextCompat.getColor(this, R.color.white));
    tvHeader.setSelected(true);
  }

  private void setupTabs() {
    // Each stack is filled with its root fragment before any tab is added, because onTabChanged
    // peeks the selected tab's stack and the TabHost can select a tab as soon as the first one is
    // added.
    Stack<BaseFragment> stackBrowser = new Stack<>();
    Stack<BaseFragment> stackNewsFeed = new Stack<>();
    Stack<BaseFragment> stackDownload = new Stack<>();
    Stack<BaseFragment> stackTags = new Stack<>();
    Stack<BaseFragment> stackSetting = new Stack<>();
    tabStacks = new SparseArray<>();

    // each tab has his own stack
    tabStacks.put(R.string.tab_browser, stackBrowser);
    tabStacks.put(R.string.tab_newsfeed, stackNewsFeed);
    tabStacks.put(R.string.tab_download, stackDownload);
    tabStacks.put(R.string.tab_tags, stackTags);
    tabStacks.put(R.string.tab_setting, stackSetting);
    tabStacks.get(R.string.tab_browser).push(new BrowserFragment());
    tabStacks.get(R.string.tab_newsfeed).push(new NewsFeedFragmentV3());
    tabStacks.get(R.string.tab_download).push(new DownloadFragment());
    tabStacks.get(R.string.tab_tags).push(new TagsFragment());
    tabStacks.get(R.string.tab_setting).push(new SettingFragment());

    mTabHost.setup();
    tabManager = new TabManager(this, mTabHost, R.id.realtabcontent);
    // Tabs are added in this order, which gives the indexes switchTab uses: 0 browser, 1 news
    // feed, 2 download, 3 tags, 4 settings.
    tabManager.addTab(this, mTabHost, R.string.tab_browser, BrowserFragment.class, null);
    tabManager.addTab(this, mTabHost, R.string.tab_newsfeed, NewsFeedFragmentV3.class, null);
    tabManager.addTab(this, mTabHost, R.string.tab_download, DownloadFragment.class, null);
    tabManager.addTab(this, mTabHost, R.string.tab_tags, TagsFragment.class, null);
    tabManager.addTab(this, mTabHost, R.string.tab_setting, SettingFragment.class, null);
    mTabHost.getTabWidget().setStripEnabled(false);
    mTabHost.getTabWidget().setDividerDrawable(null);

    invalidateOptionsMenu();

    // The interstitial is created and its first load started only when a unit id is known; later
    // reloads happen in the listener set by showInterstitial.
    if (ModelManager.AdsInfo.interstitial_unit_id != null) {
      interstitialAd = new InterstitialAd(getApplicationContext());
      interstitialAd.setAdUnitId(ModelManager.AdsInfo.interstitial_unit_id);
      interstitialAd.loadAd(AppUtil.buildAdRequest());
    }

  }

  private void registerEventBus() {
    EventDispatcher.MANAGER.register(this);
  }

  private void loadDownloadingVideos() {
    // The manager gets only a weak reference, so it does not keep the activity alive; it calls
    // back into onDownloadServiceConnectionChanged.
    DownloadManager.getInstance().initialize(new WeakReference<MainActivity>(this));
    ModelManager.getDownloadingVideo(MainApplication.getInstance(), 0, new DataCallback() {
      @Override
      public void onResult(Object... results) {
        // The callback delivers the list of unfinished downloads as its first result, and each one
        // is handed back to DownloadManager so it resumes.
        ArrayList<VideoVo> inProgressList = (ArrayList<VideoVo>) results[0];
        for (VideoVo videoVo : inProgressList) {
          DownloadManager.getInstance().addDownload(MainActivity.this, videoVo);
        }
      }
    });
  }

  /* --------------------- header ------------------------- */

  private void updateHeader() {
    // The tab tag is the tab's resource id as a string, so parsing it gives the key into
    // tabStacks.
    String key = mTabHost.getCurrentTabTag();
    int tabResId = Integer.parseInt(key);
    Stack<BaseFragment> stack = tabStacks.get(tabResId);

    // A FRAGMENT_TITLE argument overrides the fragment's own title resource, which lets one
    // fragment class show different titles.
    Bundle argument = currentFragment.getArguments();
    if (argument != null && argument.containsKey("FRAGMENT_TITLE")) {
      tvHeader.setText(argument.getString("FRAGMENT_TITLE"));
    } else tvHeader.setText(currentFragment.getTitleResId());

    // The back button shows only above a tab's root; with a single entry, back is handled by the
    // exit logic in goBack.
    if (stack.size() == 1) ivLeftButton.setVisibility(View.INVISIBLE);
    else ivLeftButton.setVisibility(View.VISIBLE);
    setHeaderHidden(currentFragment instanceof DownloadFragment);
    updateRightButtons();
    ActivityHelper.updateNavigationState(this);
  }

  public void updateRightButtons() {
    // The first right button is logout on the settings tab and refresh everywhere else, matching
    // the branches in onRightBtn1Pressed.
    if (currentFragment instanceof SettingFragment) ivRightButton1.setImageResource(R.mipmap.ic_logout);
    else ivRightButton1.setImageResource(R.mipmap.ic_refresh);

    if (currentFragment instanceof BrowserFragment ||
      currentFragment instanceof NewsFeedFragmentV3 ||
      currentFragment instanceof TagsFragment ||
      currentFragment instanceof SettingFragment) {
      ivRightButton1.setVisibility(View.VISIBLE);
    } else ivRightButton1.setVisibility(View.INVISIBLE);

    // The remove-ads button shows only while ads are not yet removed, and only on these three
    // screens; in that case the second left button is kept INVISIBLE so it still takes up space,
    // while otherwise both are GONE.
    if (!preferenceManager.isAdRemoved() && (
      currentFragment instanceof NewsFeedFragmentV3 ||
        currentFragment instanceof TagsFragment ||
        currentFragment instanceof VideoDetailFragment)) {
      ivRightButton2.setVisibility(View.VISIBLE);
      ivLeftButton2.setVisibility(View.INVISIBLE);
    } else {
      ivRightButton2.setVisibility(View.GONE);
      ivLeftButton2.setVisibility(View.GONE);
    }
  }

  private void setHeaderHidden(boolean hidden) {
    layoutRootHeader.setVisibility(hidden ? View.GONE : View.VISIBLE);
  }

  /* --------------------- header ------------------------- */

  /* --------------------- onHeaderButtonPressed ----------------------- */

  @OnClick(R.id.ivLeftButton)
  public void onClickLeftButton() {
    handleBackPress();
  }

  /**
   * A long press shows a tooltip with the current fragment's own refresh label; returning true
   * consumes the press so no click follows.
   */
  @OnLongClick(R.id.ivRightButton1)
  public boolean onRightBtn1LongPressed() {
    new Tooltip(this, currentFragment.getRefreshLabel()).show(ivRightButton1);
    return true;
  }

  @OnLongClick(R.id.ivRightButton2)
  public boolean onRightBtn2LongPressed() {
    new Tooltip(this, getString(R.string.remove_ads)).show(ivRightButton2);
    return true;
  }

  @OnClick(R.id.ivRightButton2)
  public void onRightBtn2Pressed() {
    startPurchase();
  }

  @OnClick(R.id.ivRightButton1)
  public void onRightBtn1Pressed() {
    // Refresh reloads the web view on the browser screen, posts a log-out event on settings, and
    // otherwise lets the fragment refresh itself.
    if (currentFragment instanceof BrowserFragment) {
      BrowserFragment fragment = (BrowserFragment) currentFragment;
      fragment.reload();
    } else if (currentFragment instanceof SettingFragment) {
      EventDispatcher.MANAGER.postLogOutEvent(true);
    } else currentFragment.onRefreshRequested();
  }

  /* --------------------- onHeaderButtonPressed ----------------------- */

  /* --------------------- push / pop ------------------------- */

  @Override
  public void showFragment(Class<? extends BaseFragment> clazz, Bundle args) {
    pushFragment(clazz, args, true);
  }

  public void pushFragment(Class<? extends BaseFragment> clazz, Bundle args, boolean isAddToStack) {
    pushFragment(clazz, args, isAddToStack, false);
  }


  public void pushFragment(Class<? extends BaseFragment> clazz, Bundle args, boolean isAddToStack, boolean isBackToCurrent) {
    AppUtil.hideSoftKeyboard(this);
    String key = mTabHost.getCurrentTabTag();
    int tab = Integer.parseInt(key);

    // An empty Bundle replaces null, so target fragments can always read arguments.
    if (args == null) args = new Bundle();
    if (getBaseContext() == null) return;
    tabManager.showFragment(tab, clazz, args, isAddToStack, isBackToCurrent);
  }

  /* --------------------- push / pop ------------------------- */

  @Override
  public void onBackPressed() {
    handleBackPress();
  }

  private void handleBackPress() {
    // The browser screen gets the first chance to handle back, for example to go back inside its
    // own page history; only when it returns false does the tab stack pop.
    if (currentFragment instanceof BrowserFragment && ((BrowserFragment) currentFragment).onBackPressed()) return;
    goBack();
  }

  private void goBack() {
    String key = mTabHost.getCurrentTabTag();
    int tab = Integer.parseInt(key);
    Stack<BaseFragment> stack = tabStacks.get(tab);

    // The fragment being left is told it was refreshed before the stack changes, both for pops and
    // at the root.
    stack.peek().onRefreshed();
    AppUtil.hideSoftKeyboard(this);
    if (stack.size() == 1) {
      // At a tab root, the rating dialog replaces the exit prompt only while the app is unrated
      // and the rating counter has reached 15; skipping the rating exits the app.
      if (preferenceManager.getRatedApp() == 0 &&
        preferenceManager.getRatingCounter() >= 15) {
        new RatingDialog(this, new RatingListener() {
          @Override
          public void onRatingSkipped() {
            exitApp();
          }
        }).show();
      } else {
        // double tap to exit
        if (backPressedOnce) {
          exitApp();
        } else {
          backPressedOnce = true;
          Toast.makeText(MainActivity.this, R.string.back_confirm, Toast.LENGTH_SHORT).show();
          new Handler().postDelayed(new Runnable() {
            public void run() {
              backPressedOnce = false;
            }
          }, 2000);
        }
      }
    } else {
      // Extra arguments are read from the fragment being popped and passed to onRestore of the one
      // below, so a screen can return results to the screen that opened it.
      Bundle args = stack.peek().getExtraArgs();

      stack.pop();
      currentFragment = stack.peek();

      updateTabIcons(tab);
      // The fragment below is put back into the container directly rather than through the
      // fragment manager's back stack, because tabStacks is what tracks the navigation.
      getSupportFragmentManager().beginTransaction()
        .replace(R.id.realtabcontent, currentFragment)
        .commit();
      currentFragment.onRestore(args);
      // updateTabIcons already refreshes the header, so this second call only repeats it after
      // onRestore has run.
      updateHeader();
    }
  }

  private void exitApp() {
    // Downloads are reset and the application cleaned up before every activity in this task is
    // finished.
    DownloadManager.getInstance().reset();
    MainApplication.getInstance().onExit();
    ActivityCompat.finishAffinity(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The purchase helper sees results first; only results it does not handle, or every result
    // when no purchase has started, go to the superclass.
    if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      // 112 is the request code used by requestStoragePermission; once the user answers, a hint is
      // shown if write access is still missing.
      case 112:
        showStoragePermissionHint();
        break;
      case 117:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {}
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the ad listener set in showInterstitial, which refers back to this activity, then
    // unregisters from the bus so no more events reach the destroyed screen.
    tabStacks = null;
    if (interstitialAd != null) {
      interstitialAd.setAdListener(null);
      interstitialAd = null;
    }
    EventDispatcher.MANAGER.unregister(this);
    if (iabHelper != null) {
      try {
        iabHelper.dispose();
      } catch (IabHelper.IabAsyncInProgressException e) {
        e.printStackTrace();
      }
      iabHelper = null;
    }
  }

  /**
   * tab is a tab resource id, not an index; all five icons are reset to gray and then the selected
   * one is tinted with the accent color, before the header is refreshed.
   */
  private void updateTabIcons(int tab) {
    int tabIconColor = ContextCompat.getColor(this, R.color.tab_icon_gray);
    int selectedTabColor = AppUtil.getAccentColor(this);

    ivBrowser.setColorFilter(tabIconColor);
    ivNewsFeeds.setColorFilter(tabIconColor);
    ivDownload.setColorFilter(tabIconColor);
    ivTags.setColorFilter(tabIconColor);
    ivSetting.setColorFilter(tabIconColor);
    switch (tab) {
      case R.string.tab_browser:
        ivBrowser.setColorFilter(selectedTabColor);
        break;
      case R.string.tab_newsfeed:
        ivNewsFeeds.setColorFilter(selectedTabColor);
        break;
      case R.string.tab_download:
        ivDownload.setColorFilter(selectedTabColor);
        break;
      case R.string.tab_tags:
        ivTags.setColorFilter(selectedTabColor);
        break;
      case R.string.tab_setting:
        ivSetting.setColorFilter(selectedTabColor);
        break;
    }

    updateHeader();
  }

  @OnClick(R.id.flBrowser)
  public void onClickBrowser() {
    switchTab(0);
  }

  @OnClick(R.id.flNewsFeeds)
  public void onClickNewsFeeds() {
    switchTab(1);
  }

  @OnClick(R.id.flDownload)
  public void onClickDownload() {
    switchTab(2);
  }

  @OnClick(R.id.flTags)
  public void onClickTags() {
    switchTab(3);
  }

  @OnClick(R.id.flSetting)
  public void onClickSetting() {
    switchTab(4);
  }

  private void switchTab(int tab) {
    // The news feed (index 1) and tags (index 2... 3) tabs need a stored access token; without
    // one, a snackbar offers a login action that moves to the browser tab.
    if (StringUtil.isNullOrBlank(preferenceManager.getFacebookAccessToken()) &&
      (tab == 1 || tab == 3)) {
      Snackbar snackbar = Snackbar.make(layoutRootHeader, getResources().getString(R.string.message_login_requirement), Snackbar.LENGTH_SHORT);

      snackbar.setAction(getResources().getString(R.string.login), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (MainActivity.this == null) return;
          mTabHost.setCurrentTab(0);
        }
      });
      snackbar.show();
    } else if (tab != mTabHost.getCurrentTab()) {
      preferenceManager.updateUsingCounter();

      showInterstitial(new AdListener() {
        @Override
        public void onAdClosed() {
          super.onAdClosed();
          // setCurrentTab runs onTabChanged synchronously, which sets currentFragment to the new
          // tab's top fragment, so onAccountChanged reaches the screen now shown.
          mTabHost.setCurrentTab(tab);
          currentFragment.onAccountChanged();
        }
      });
    }
  }

  /**
   * Returns whether write access is already granted; when it is not, the system prompt is
   * requested and the answer arrives in onRequestPermissionsResult.
   */
  public boolean requestStoragePermission() {
    boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

    if (!hasPermission) {
      ActivityCompat.requestPermissions(this, new String[]{
          Manifest.permission.WRITE_EXTERNAL_STORAGE}
        , 112);
    }

    return hasPermission;
  }

  public void showStoragePermissionHint() {
    boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

    if (!hasPermission) showToast(getString(R.string.message_download_permission));
  }

  /**
   * The listener always gets onAdClosed exactly once, whether an ad was shown or skipped, so
   * callers can put their follow-up action there. With ads removed or no network, it runs at once.
   */
  public void showInterstitial(final AdListener listener) {
    if (PreferenceManager.getInstance().isAdRemoved() || !AppUtil.isNetworkAvailable(this)) {
      if (listener != null) listener.onAdClosed();
      return;
    }

    // An ad is tried only when the usage counter has reached 10; the counter is reset at that
    // point, so the next attempt needs the counter to climb back to 10.
    if (preferenceManager.getUsingCounter() >= 10) {
      preferenceManager.resetUsingCounter();

      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // No interstitial was created, so continue right away
          if (interstitialAd == null) {
            if (listener != null) listener.onAdClosed();
            return;
          }

          // Closing the ad starts loading the next one before the caller continues; a failed load
          // starts another load but does not call the caller's listener.
          interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
              super.onAdClosed();
              if (interstitialAd != null) interstitialAd.loadAd(AppUtil.buildAdRequest());
              if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
              super.onAdFailedToLoad(errorCode);
              if (interstitialAd != null) interstitialAd.loadAd(AppUtil.buildAdRequest());
            }

            @Override
            public void onAdLoaded() {
            }
          });

          // When no ad is loaded yet, the caller continues at once instead of waiting for one.
          if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
          else if (listener != null) listener.onAdClosed();
        }
      });
    } else {
      if (listener != null) listener.onAdClosed();
    }
  }

  public void openGroupPageDetail(Bundle args) {
    // A launch is skipped when isRapidClick reports a rapid repeated tap, which avoids opening the
    // detail screen twice.
    if (!isRapidClick()) {
      Intent intent = new Intent(this, GroupPageDetailActivity.class);

      intent.putExtras(args);
      startActivity(intent);
    }
  }

  public void noOp() {}

  /**
   * Receives the outcome of launchPurchaseFlow through iabHelper.handleActivityResult. Any failure
   * or other product stores isAdFree as false; the isFailure check comes first, so getSku is not
   * called on a failed result.
   */
  IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
      boolean isAdFree = false;

      if (!result.isFailure() && info.getSku().equals("com.lorsanor.fbvideo.downloader.remove.ads")) {
        analytics.setUserProperty("pay_remove_ad", preferenceManager.getDeviceId());
        isAdFree = true;
      }

      AppLog.logError("IAP adFree = " + isAdFree);
      preferenceManager.setAdInfo(isAdFree);
      // After the flag is saved, the remove-ads button is re-evaluated and other screens are told
      // through the bus that the purchase state changed.
      updateRightButtons();
      EventDispatcher.MANAGER.postOnIAPEventEvent(true);
    }
  };

  public void startPurchase() {
    iabHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
    // Setup runs asynchronously; only after it succeeds is the purchase flow launched, with
    // request code 10001, and its result comes back through onActivityResult.
    iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
      @Override
      public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) showToast(getString(R.string.try_again));
        else {
          try {
            iabHelper.launchPurchaseFlow(MainActivity.this,
              "com.lorsanor.fbvideo.downloader.remove.ads",
              10001,
              purchaseListener,
              preferenceManager.getAdPayload());
          } catch (IabHelper.IabAsyncInProgressException e) {
            showToast(getString(R.string.try_again));
          }
        }
      }
    });
  }

  /**
   * Called by DownloadManager when the download service connects or disconnects, on the download
   * library's event thread: the icon is changed on the UI thread.
   */
  public void onDownloadServiceConnectionChanged() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        refreshDownloadIcon();
      }
    });
  }

  public void refreshDownloadIcon() {
    // The animated drawable is set again on each call, so the animation is started or stopped on
    // the drawable the icon actually shows.
    ivDownload.setImageResource(R.drawable.download_anim);
    downloadAnimation = (AnimationDrawable) ivDownload.getDrawable();
    if (DownloadManager.getInstance().hasActiveDownloads()) downloadAnimation.start();
    else if (downloadAnimation.isRunning()) {
      downloadAnimation.stop();
    }
  }

  @Subscribe
  public void onUpdateDownloadingListEvent(EventDispatcher.DownloadingListEvent e) {
    // The refresh is posted through a Handler on the thread that delivers the event, so it runs
    // after the current event has been handled.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        refreshDownloadIcon();
      }
    });
  }

  @Subscribe
  public void onLogOut(EventDispatcher.LogOutEvent event) {
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        // Moves to the browser tab, then trims the news feed and tags stacks to their roots and
        // swaps those roots for new instances, so the next visit builds fresh screens that hold no
        // data from the logged-out account.
        mTabHost.setCurrentTab(0);
        clearStackExceptRoot(R.string.tab_newsfeed);
        clearStackExceptRoot(R.string.tab_tags);
        tabStacks.get(R.string.tab_newsfeed).set(0, new NewsFeedFragmentV3());
        tabStacks.get(R.string.tab_tags).set(0, new TagsFragment());
      }
    });
  }

  /**
   * Pops all but the bottom entry, so a stack of size 3 loses 2 fragments; a stack with one entry
   * or none is left as it is.
   */
  public void clearStackExceptRoot(int tab) {
    Stack<BaseFragment> stack = tabStacks.get(tab);

    for (int i = stack.size() - 1; i >= 1; i--) {
      stack.pop();
    }
  }

  /**
   * Bridges TabHost and the fragment manager: the TabHost only supplies empty tab content and tab
   * selection, while the real screens are swapped into containerId from tabStacks.
   */
  private class TabManager implements TabHost.OnTabChangeListener {
    /**
     * Keyed by the tab tag, which is the tab's resource id as a string.
     */
    private final HashMap<String, TabInfo> tabInfoMap = new HashMap<>();
    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final int containerId;
    private TabInfo currentTab;

    TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
      this.activity = activity;
      this.tabHost = tabHost;
      this.containerId = containerId;
      this.tabHost.setOnTabChangedListener(this);
    }

    /**
     * Each tab gets an inflated indicator with its name and a tag made from nameResId; a fragment
     * already registered under that tag, for example one restored with the activity, is detached
     * so it does not show under another tab.
     */
    void addTab(Context context, TabHost tabHost, int nameResId, Class<?> clazz, Bundle args) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_normal_tab, null);
      TextView textView = (TextView) view.findViewById(R.id.tvTabName);

      textView.setText(getString(nameResId));
      TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(nameResId));
      // Tab content is an empty view, because the visible screens are fragments placed in the
      // shared container.
      tabSpec.setContent(new DummyTabContentFactory(activity));
      view.setTag(String.valueOf(nameResId));
      tabSpec.setIndicator(view);
      String tag = tabSpec.getTag();

      TabInfo info = new TabInfo(tag, clazz, args);
      info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
      if (info.fragment != null && !info.fragment.isDetached()) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.detach(info.fragment);
        ft.commitAllowingStateLoss();
      }

      tabInfoMap.put(tag, info);
      this.tabHost.addTab(tabSpec);
    }

    private void showFragment(int key, Class<? extends BaseFragment> clazz, Bundle args, boolean isAddToStack, boolean isBackToCurrent) {
      FragmentManager fm = activity.getSupportFragmentManager();
      // The class name is used both as the fragment tag and as the back-stack entry name.
      String tag = clazz.getName();
      BaseFragment fragment;

      try {
        // The fragment is created by reflection, so the class needs a public no-argument
        // constructor; any exception here is printed and nothing is shown.
        fragment = clazz.newInstance();
        if (args != null) fragment.setArguments(args);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

        if (fragment.isAdded()) ft.show(fragment);
        else {
          ft.addToBackStack(tag);
          ft.replace(R.id.realtabcontent, fragment, tag);
        }
        // Only pushed screens are recorded in the tab's stack; with isAddToStack false, the
        // fragment is shown but goBack will not return to it.
        if (isAddToStack) tabStacks.get(key).push(fragment);
        ft.commitAllowingStateLoss();

        currentFragment = fragment;
        updateTabIcons(key);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onTabChanged(String tag) {
      TabInfo newTab = this.tabInfoMap.get(tag);
      int tab = Integer.parseInt(tag);
      Stack<BaseFragment> stack = tabStacks.get(tab);

      // Reselecting the same tab skips the transaction but still refreshes currentFragment and the
      // icons below.
      if (currentTab != newTab) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        BaseFragment fragment;
        if (currentTab != null && currentTab.fragment != null) {
          ft.detach(currentTab.fragment);
        }
        // show the fragment on top of the selected tab's stack
        if (newTab != null && !tabStacks.get(tab).isEmpty()) {
          // The pop and push pair leaves the stack unchanged and yields its top fragment, which
          // goes into the container.
          fragment = tabStacks.get(tab).pop();
          tabStacks.get(tab).push(fragment);
          ft.replace(containerId, fragment);
        }
        currentTab = newTab;
        ft.commitAllowingStateLoss();
        // Runs the transaction at once, so the new fragment is attached before currentFragment and
        // the header are updated.
        activity.getSupportFragmentManager().executePendingTransactions();
      }

      currentFragment = stack.peek();
      updateTabIcons(tab);
    }

    /**
     * Per-tab record; fragment is set only in addTab from a lookup by tag, and stays null when no
     * such fragment exists.
     */
    final class TabInfo {
      final String tag;
      final Class<?> clazz;
      final Bundle args;
      private Fragment fragment;

      TabInfo(String tag, Class<?> clazz, Bundle args) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
      }
    }

    private class DummyTabContentFactory implements TabHost.TabContentFactory {
      private final Context context;

      private DummyTabContentFactory(Context context) {
        this.context = context;
      }

      @Override
      public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
      }
    }
  }
}
