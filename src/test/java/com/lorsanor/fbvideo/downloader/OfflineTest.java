/*
 * Signs in, then clears the active network so the app sees no connection. It opens the News feed
 * and each Tags sub-tab in turn. For each list it checks that the network toast appeared and that
 * nothing loaded: the web view got no URL and no list got an adapter.
 */
package com.lorsanor.fbvideo.downloader;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.fragments.NewsFeedFragmentV3;
import com.lorsanor.fbvideo.downloader.view.fragments.tags.PagesFragment;
import com.lorsanor.fbvideo.downloader.view.fragments.tags.SavedFragment;
import com.lorsanor.fbvideo.downloader.view.fragments.tags.TaggedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The News feed and Tags without a network: the feed, Pages, Saved and Tagged each show the network message and load nothing. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void eachOnlineListShowsTheNetworkMessageInsteadOfLoading() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        // With a null active network, ConnectivityManager reports no connection, so each list
        // should refuse to load.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String message = main.getString(R.string.message_network);

        AppDriver.click(main, R.id.ivNewsFeeds);
        View feed = AppDriver.fragmentView(main, NewsFeedFragmentV3.class);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A null last URL means the web view was never asked to load a page.
        assertNull(shadowOf((WebView) feed.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNull(((RecyclerView) feed.findViewById(R.id.rvVideos)).getAdapter());

        AppDriver.click(main, R.id.ivTags);
        // The first child of the tab strip holds the sub-tab views: Pages opens with Tags, Saved
        // is at index 1 and Tagged at index 2.
        ViewGroup subTabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        subTabs.getChildAt(1).performClick();
        subTabs.getChildAt(2).performClick();
        // Lets posted main-thread work run, so every toast has been shown before they are counted.
        AppDriver.idle(1000);
        // Four toasts: one for the feed and one for each of the three sub-tabs.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) AppDriver.fragmentView(main, PagesFragment.class).findViewById(R.id.rvGroups)).getAdapter());
        assertNull(((RecyclerView) AppDriver.fragmentView(main, SavedFragment.class).findViewById(R.id.rvVideos)).getAdapter());
        assertNull(((RecyclerView) AppDriver.fragmentView(main, TaggedFragment.class).findViewById(R.id.rvVideos)).getAdapter());
    }
}
