package com.lorsanor.fbvideo.downloader;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.application.TestMainApplication;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.GroupPageDetailActivity;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Tags tab lists the user's pages from the API; a tap opens the page with its header and videos. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void pagesListWithAnAdRowOpensAPageWithItsVideos() throws Exception {
        MainActivity main = AppDriver.start();
        RecyclerView pages = openPages(main);
        assertEquals(Arrays.asList("Nature Clips", "City Sounds", "ad"), AppDriver.rows(pages));
        assertEquals("Category: Musician/Band", ((TextView) AppDriver.row(pages, 1).findViewById(R.id.tvCategory)).getText().toString());

        View row = AppDriver.row(pages, 0);
        tap(pages, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupPageDetailActivity.class.getName(), open.getComponent().getClassName());

        GroupPageDetailActivity page = Robolectric.buildActivity(GroupPageDetailActivity.class, open).setup().get();
        assertEquals("Nature Clips", ((TextView) page.findViewById(R.id.tvHeader)).getText().toString());
        RecyclerView videos = page.findViewById(R.id.rvVideos);
        AppDriver.await(() -> videos.getAdapter() != null);
        assertEquals(Arrays.asList("Morning fog over the lake", "Rain on leaves", "ad"), AppDriver.rows(videos));
    }

    @Test
    public void aRefreshThatFailsLeavesNoOldRowToTapAndTheNextRefreshLoads() throws Exception {
        MainActivity main = AppDriver.start();
        RecyclerView pages = openPages(main);
        View row = AppDriver.row(pages, 0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;

        server(false);
        AppDriver.click(main, R.id.ivRightButton1);
        shadowOf(main).clearNextStartedActivities();
        tap(pages, x, y);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The request fails while the server is down; the next refresh loads the pages again.
        Thread.sleep(1000);
        AppDriver.idle(100);
        server(true);
        AppDriver.click(main, R.id.ivRightButton1);
        assertTrue(AppDriver.await(() -> pages.getAdapter().getItemCount() == 3));
        assertEquals(Arrays.asList("Nature Clips", "City Sounds", "ad"), AppDriver.rows(pages));
    }

    /** Signs in and opens the Tags tab, whose first list shows the pages; returns that list once it has loaded. */
    private static RecyclerView openPages(MainActivity main) throws Exception {
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivTags);
        RecyclerView pages = main.findViewById(R.id.rvGroups);
        AppDriver.await(() -> pages.getAdapter() != null);
        return pages;
    }

    /** Taps the list at the given point, a press and a release 50 ms apart. */
    private static void tap(RecyclerView list, float x, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Takes the network's server stand-in down, as when the servers can't be reached, or brings it up again. */
    private static void server(boolean up) throws Exception {
        Field stub = TestMainApplication.class.getDeclaredField("server");
        stub.setAccessible(true);
        if (up) {
            StubServer next = new StubServer(URI.create(AppConstants.CONFIG_KEY_0).getPort());
            next.start();
            stub.set(null, next);
            return;
        }
        Field http = StubServer.class.getDeclaredField("server");
        http.setAccessible(true);
        ((HttpServer) http.get(stub.get(null))).stop(0);
    }
}
