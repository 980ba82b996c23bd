/*
 * Opens GroupPageDetailActivity directly with the extras a page-row tap sends, after setting the
 * access token its API requests use. The paging test scrolls to the end to fetch the next cursor
 * page, and pulls to refresh to start over, including while a page is still loading. Other tests
 * cover an expired token, time display and the waiting dialog on leaving. showsRows waits for the
 * expected row count before comparing titles, since results arrive after background work.
 */
package com.lorsanor.fbvideo.downloader;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;
import com.lorsanor.fbvideo.downloader.view.activities.GroupPageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A group's or page's detail pages its videos by the API's cursor; an expired token shows no videos. */
@RunWith(RobolectricTestRunner.class)
public class PageDetailTest {

    @Test
    public void videosPageByCursorAtTheEndOfTheScrollAndAPullStartsOver() throws Exception {
        PreferenceManager.getInstance().setFacebookAccessToken("EANG3Aa0Oo0sSz9Ux2mQc1Nf");
        GroupPageDetailActivity detail = open("3001", "Weekend Cooks");
        RecyclerView videos = detail.findViewById(R.id.rvVideos);
        ScrollView scroll = detail.findViewById(R.id.scrollView);
        List<String> firstPage = Arrays.asList("Fresh pasta in two minutes", "Salt & pepper: knife skills", "ad", "more");
        // Two videos, an ad row and a "more" footer: the first page says a next cursor exists.
        showsRows(videos, firstPage);

        // ScrollView clamps the offset to its bottom, and reaching the end is what starts the next
        // page.
        scroll.scrollTo(0, 10000);
        // The second page adds one video and an ad and has no footer, so it is the last page.
        showsRows(videos, Arrays.asList("Fresh pasta in two minutes", "Salt & pepper: knife skills", "ad", "Risotto step by step", "ad"));

        scroll.scrollTo(0, 0);
        // The view is scrolled back to the top first, so the pull is taken as a refresh.
        AppDriver.pull(detail.findViewById(R.id.swipeRefreshLayout));
        showsRows(videos, firstPage);

        // a pull while the next page loads starts over without it
        scroll.scrollTo(0, 10000);
        // Scrolling to the end starts the next page, and the immediate return and pull interrupt
        // it.
        scroll.scrollTo(0, 0);
        AppDriver.pull(detail.findViewById(R.id.swipeRefreshLayout));
        // The sleep lets the interrupted request finish, and idle runs its posted main-thread
        // work. If its rows were kept, the check below would see them.
        Thread.sleep(500);
        AppDriver.idle(100);
        showsRows(videos, firstPage);
    }

    @Test
    public void anExpiredTokenShowsNoVideos() {
        PreferenceManager.getInstance().setFacebookAccessToken("expired");
        GroupPageDetailActivity detail = open("4001", "Nature Clips");
        // await returns false if the no-video message never shows in time.
        assertTrue(AppDriver.await(() -> detail.findViewById(R.id.tvNoVideo).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, detail.findViewById(R.id.rvVideos).getVisibility());
    }

    @Test
    public void apiTimesAreReadOnA24HourClockWithTheirZone() {
        PreferenceManager.getInstance().setFacebookAccessToken("EANG3Aa0Oo0sSz9Ux2mQc1Nf");
        RecyclerView videos = open("4002", "City Sounds").findViewById(R.id.rvVideos);
        showsRows(videos, Arrays.asList("Street drummer at noon", "ad"));
        // Downloads.text reads the row's tvTime. The expected text is the API time read on a
        // 24-hour clock with its zone.
        assertEquals("April 28, 2017 at 12:00 PM", Downloads.text(AppDriver.row(videos, 0), R.id.tvTime));
    }

    @Test
    public void leavingWhileTheFirstPageLoadsTakesTheWaitingDialogAway() {
        PreferenceManager.getInstance().setFacebookAccessToken("EANG3Aa0Oo0sSz9Ux2mQc1Nf");
        // The activity is only created, started and resumed, so the first page is still loading
        // and the waiting dialog is up.
        ActivityController<GroupPageDetailActivity> detail = build("3001", "Weekend Cooks").create().start().resume();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Leaving during that load must dismiss the dialog, checked next.
        detail.pause().stop();
        assertFalse(waiting.isShowing());
    }

    /** Opens the detail as a tap on a page row does. */
    private static GroupPageDetailActivity open(String id, String name) {
        // setup runs the whole launch sequence through resume and makes the activity visible.
        return build(id, name).setup().get();
    }

    private static ActivityController<GroupPageDetailActivity> build(String id, String name) {
        GroupPageVo page = new GroupPageVo();
        page.setId(id);
        page.setName(name);
        // The page travels wrapped by Parceler under the extra keys the activity reads, and
        // FRAGMENT_TITLE carries the name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPageDetailActivity.class)
                .putExtra("BUNDLE_GROUP_PAGE", Parcels.wrap(page)).putExtra("FRAGMENT_TITLE", name);
        return Robolectric.buildActivity(GroupPageDetailActivity.class, intent);
    }

    private static void showsRows(RecyclerView list, List<String> rows) {
        // The count must match before titles are compared, because rows arrive after the load
        // finishes.
        AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows.size());
        assertEquals(rows, AppDriver.rows(list));
    }
}
