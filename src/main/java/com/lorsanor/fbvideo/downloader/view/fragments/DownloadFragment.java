package com.lorsanor.fbvideo.downloader.view.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.view.customview.ExtendedViewPager;
import com.lorsanor.fbvideo.downloader.view.customview.PagerSlidingTabStrip;

/**
 * The Download tab: the downloading and the downloaded videos as two pages under a tab strip.
 */
public class DownloadFragment extends BaseFragment {

    private final BaseFragment[] pages = {new DownloadingFragment(), new DownloadedFragment()};

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_download;
    }

    @Override
    public int getTitleResId() {
        return R.string.tab_download;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        ExtendedViewPager viewPager = findView(R.id.viewPager);
        // The pages live in the activity's manager, as the Tags tab's do: the main screen removes this
        // fragment when another tab shows, and keeps its view for the next time.
        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_downloading : R.string.tab_downloaded);
            }
        });
        ((PagerSlidingTabStrip) findView(R.id.tabs)).setViewPager(viewPager);
    }
}
