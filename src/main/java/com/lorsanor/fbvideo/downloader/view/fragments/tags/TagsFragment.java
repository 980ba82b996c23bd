package com.lorsanor.fbvideo.downloader.view.fragments.tags;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.view.customview.ExtendedViewPager;
import com.lorsanor.fbvideo.downloader.view.customview.PagerSlidingTabStrip;
import com.lorsanor.fbvideo.downloader.view.fragments.BaseFragment;
import com.squareup.otto.Subscribe;

/**
 * This {@link Fragment} is the tabbed fragment, shows the pages, saved videos and tagged videos tabs
 */

public class TagsFragment extends BaseFragment {

    // UI
    private PagerSlidingTabStrip tabStrip; // tab indicator (above the viewPager)
    private ExtendedViewPager viewPager; // view pager to bind the tabStrip with fragments

    // Data
    private TagsPagerAdapter pagerAdapter; // adapter for view pager
    private boolean pendingReload; // whether the fragments must be recreated on the next resume
    private PagesFragment pagesFragment;
    private TaggedFragment taggedFragment;
    private SavedFragment savedFragment;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tags;
    }

    /** region LIFE CYCLE */

    @Override
    protected void onViewReady() {
        // The child fragments and adapter must exist before setupViewPager attaches the adapter.
        super.onViewReady();
        bindViews();
        createFragments();
        setupViewPager();
        // delay by the medium animation duration
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
            }
        }, getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    /**
     * endregion
     **/

    /** region INIT */

    private void bindViews() {
        tabStrip = findView(R.id.tabs);
        viewPager = findView(R.id.viewPager);
    }

    private void createFragments() {
        pagesFragment = new PagesFragment();
        savedFragment = new SavedFragment();
        taggedFragment = new TaggedFragment();
        pagerAdapter = new TagsPagerAdapter(getFragmentManager());
    }

    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // Keeps every tab alive (limit equals the page count), so each tab's list and loaded state
        // survive swiping between tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // lazy-load tabbed contents
                if (pagerAdapter != null) {
                    // Only a tab that has not loaded yet is refreshed on selection. Revisiting a
                    // loaded tab keeps its list.
                    if (!pagerAdapter.fragmentAt(position).isDataLoaded()) pagerAdapter.fragmentAt(position).onRefreshRequested();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // bind tab strip with view pager
        tabStrip.setViewPager(viewPager);

        // invoke the callback
        onPagerReady();
    }

    /** Called once the view pager has been set up */
    private void onPagerReady() {
    }

    /**
     * endregion
     **/

    /** region LIFE CYCLE */

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logError("TAGS onResume");
        // After a log-out, new child fragments and a new adapter are created and attached on the
        // next resume. The flag is cleared either way.
        if (pendingReload) {
            createFragments();
            viewPager.setAdapter(pagerAdapter);
        }
        pendingReload = false;
    }

    /**
     * endregion
     **/

    @Override
    public void onRefreshRequested() {
        // forward the refresh request to the current tab
        pagerAdapter.fragmentAt(viewPager.getCurrentItem()).onRefreshRequested();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logError("TAGS onDestroyView");
    }

    /** region EVENT HANDLING */

    @Subscribe
    public void onLogOut(EventDispatcher.LogOutEvent ev) {
        // Only records that a reload is needed; the rebuild waits for onResume.
        pendingReload = true;
    }

    /**
     * endregion
     **/

    /** region PAGER ADAPTER */

    /**
     * Adapter for the tabs view pager
     */
    public class TagsPagerAdapter extends FragmentStatePagerAdapter {

        public TagsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Get the content fragment at specified position
         */
        public BaseFragment fragmentAt(int position) {
            // Positions must match getPageTitle and stay below getCount. Any other index falls
            // back to the tagged tab.
            switch (position) {
                case 0:
                    return pagesFragment;
                case 1:
                    return savedFragment;
                case 2:
                    return taggedFragment;
                default:
                    return taggedFragment;
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentAt(position);
        }

        @Override
        public int getCount() {
            // Also sets the offscreen page limit; keep it in step with fragmentAt and
            // getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.tab_pages);
                case 1:
                    return getString(R.string.tab_saved);
                case 2:
                    return getString(R.string.tab_tagged);
                default:
                    return getString(R.string.tab_tagged);
            }
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.tab_tags;
    }

    /** endregion */
}
