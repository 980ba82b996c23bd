package com.lorsanor.fbvideo.downloader;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.fragments.NewsFeedFragmentV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The news feed loads its pages through the web view, shows them with ad rows, loads more, refreshes and keeps a cache. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    private static final String PASTA = "Fresh pasta in two minutes";
    private static final String FOG = "Morning fog over the lake";

    @Test
    public void feedPagesLoadUntilTheLastRefreshStartsOverAndALaterOpenShowsTheCache() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivNewsFeeds);
        View feed = AppDriver.fragmentView(main, NewsFeedFragmentV3.class);
        WebView web = feed.findViewById(R.id.webView);
        RecyclerView list = feed.findViewById(R.id.rvVideos);

        assertEquals(AppConstants.CONFIG_KEY_0, shadowOf(web).getLastLoadedUrl());
        showPage(web, list, Arrays.asList(PASTA, FOG, "ad", "more"));
        // The load-more footer's spinner takes the theme colour.
        ProgressBar spinner = (ProgressBar) ((ViewGroup) AppDriver.row(list, 3).findViewById(R.id.layoutLoadMoreAuto)).getChildAt(0);
        assertEquals(AppUtil.getAccentColor(main), spinner.getIndeterminateTintList().getDefaultColor());

        AppDriver.row(list, 3).findViewById(R.id.tvLoadMoreManual).performClick();
        assertEquals(AppConstants.CONFIG_KEY_0 + "stories.php?aftercursor=MjAwMg", shadowOf(web).getLastLoadedUrl());
        AppDriver.playWebPage(web);
        // The parse runs on the tasks' serial executor: once this marker runs, it has finished, and
        // the page it found joins the shown list only on the main thread.
        CountDownLatch parsed = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(parsed::countDown);
        parsed.await(10, TimeUnit.SECONDS);
        assertEquals(4, list.getAdapter().getItemCount());
        AppDriver.idle(100);
        assertEquals(Arrays.asList(PASTA, FOG, "ad", "My first trail run", "ad", "Street drummer at noon", "more"), AppDriver.rows(list));
        AppDriver.row(list, 6).findViewById(R.id.tvLoadMoreManual).performClick();
        showPage(web, list, Arrays.asList(PASTA, FOG, "ad", "My first trail run", "ad", "Street drummer at noon", "Hill repeats, week three"));

        AppDriver.row(list, 0);
        AppDriver.pull(feed.findViewById(R.id.swipeRefresh));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(AppConstants.CONFIG_KEY_0, shadowOf(web).getLastLoadedUrl());
        showPage(web, list, Arrays.asList(PASTA, FOG, "ad", "more"));

        MainActivity later = AppDriver.start();
        AppDriver.click(later, R.id.ivNewsFeeds);
        View cached = AppDriver.fragmentView(later, NewsFeedFragmentV3.class);
        assertNull(shadowOf((WebView) cached.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(Arrays.asList(PASTA, FOG, "more"), AppDriver.rows(cached.findViewById(R.id.rvVideos)));
    }

    /** Plays the web view's part for the page it was asked to load and waits for the list to show the rows. */
    private static void showPage(WebView web, RecyclerView list, List<String> rows) throws Exception {
        AppDriver.playWebPage(web);
        // The parse runs off the main thread; the rows are whole once the footer matches too.
        int last = rows.size() - 1;
        AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows.size()
                && (list.getAdapter().getItemViewType(last) == 3) == rows.get(last).equals("more"));
        assertEquals(rows, AppDriver.rows(list));
    }
}
