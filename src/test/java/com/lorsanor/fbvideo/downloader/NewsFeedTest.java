package com.lorsanor.fbvideo.downloader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the news feed loads its pages through the web view, shows them with ad rows, loads more, refreshes and keeps a cache. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    private static final String PASTA = "Fresh pasta in two minutes";
    private static final String FOG = "Morning fog over the lake";

    @Test
    public void feedPagesLoadUntilTheLastRefreshStartsOverAndALaterOpenShowsTheCache() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivNewsFeeds);
        View feed = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
        WebView web = feed.findViewById(R.id.webView);
        RecyclerView list = feed.findViewById(R.id.rvVideos);

        assertEquals(AppConstants.CONFIG_KEY_0, shadowOf(web).getLastLoadedUrl());
        showPage(web, list, Arrays.asList(PASTA, FOG, "ad", "more"));

        AppDriver.row(list, 3).findViewById(R.id.tvLoadMoreManual).performClick();
        assertEquals(AppConstants.CONFIG_KEY_0 + "stories.php?aftercursor=MjAwMg", shadowOf(web).getLastLoadedUrl());
        showPage(web, list, Arrays.asList(PASTA, FOG, "ad", "My first trail run", "ad", "Street drummer at noon", "more"));
        AppDriver.row(list, 6).findViewById(R.id.tvLoadMoreManual).performClick();
        showPage(web, list, Arrays.asList(PASTA, FOG, "ad", "My first trail run", "ad", "Street drummer at noon", "Hill repeats, week three"));

        AppDriver.pull(feed.findViewById(R.id.swipeRefresh));
        System.out.println("DEBUG refreshing=" + ((android.support.v4.widget.SwipeRefreshLayout) feed.findViewById(R.id.swipeRefresh)).isRefreshing() + " h=" + feed.findViewById(R.id.swipeRefresh).getHeight()+ " canup=" + list.canScrollVertically(-1));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(AppConstants.CONFIG_KEY_0, shadowOf(web).getLastLoadedUrl());
        showPage(web, list, Arrays.asList(PASTA, FOG, "ad", "more"));

        MainActivity later = AppDriver.start();
        AppDriver.click(later, R.id.ivNewsFeeds);
        View cached = later.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
        assertNull(shadowOf((WebView) cached.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(Arrays.asList(PASTA, FOG, "more"), AppDriver.rows(cached.findViewById(R.id.rvVideos)));
    }

    /**
     * Plays the web view's part: fetches the page it was asked to load with the cookie it holds, hands
     * the page to the bridge the fragment registered, and waits for the list to show the rows.
     */
    private static void showPage(WebView web, RecyclerView list, List<String> rows) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Object bridge = shadowOf(web).getJavascriptInterface("HtmlViewer");
        Method showHtml = bridge.getClass().getMethod("showHTML", String.class);
        showHtml.setAccessible(true);
        showHtml.invoke(bridge, html);
        AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows.size());
        assertEquals(rows, AppDriver.rows(list));
    }
}
