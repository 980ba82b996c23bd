/*
 * Signs in, opens the Tags tab and switches between its Saved and Tagged sub-tabs by clicking
 * children of the tab strip, reading the rows through AppDriver helpers. Each list is expected to
 * hold three videos followed by an ad row. refreshLeavesTheShownListAlone keeps the adapter that
 * was shown before the header refresh and checks that it still has its four items while a
 * different adapter takes its place, so a refresh must build a new list rather than clear the
 * shown one. The Saved RecyclerView is captured before Tagged opens and is reused later, which
 * checks that returning to Saved does not reload it.
 */
package com.lorsanor.fbvideo.downloader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.dialogs.VideoOptionsDialog;
import com.lorsanor.fbvideo.downloader.view.fragments.tags.SavedFragment;
import com.lorsanor.fbvideo.downloader.view.fragments.tags.TaggedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Saved and Tagged sub-tabs parse their pages once each, a refresh leaves the list behind
 * the shown rows unchanged and shows the new one, and a row opens the video options.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedTaggedTest {

    @Test
    public void savedAndTaggedLoadOnceEachAndARowOpensTheOptions() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivTags);
        // The sub-tab buttons are the first child of the tabs view; child 1 opens Saved and child
        // 2 opens Tagged.
        ViewGroup subTabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);

        subTabs.getChildAt(1).performClick();
        RecyclerView saved = AppDriver.fragmentView(main, SavedFragment.class).findViewById(R.id.rvVideos);
        // The adapter is only set once the page has been parsed, so the test waits for it.
        AppDriver.await(() -> saved.getAdapter() != null);
        assertEquals(Arrays.asList("Fresh pasta in two minutes", "Street drummer at noon", "Salt & pepper: knife skills", "ad"),
                AppDriver.rows(saved));

        subTabs.getChildAt(2).performClick();
        RecyclerView tagged = AppDriver.fragmentView(main, TaggedFragment.class).findViewById(R.id.rvVideos);
        AppDriver.await(() -> tagged.getAdapter() != null);
        // Tagged rows show the title and the description on two lines, joined by a newline.
        assertEquals(Arrays.asList("Lake fog\nMorning fog over the lake", "Trail run\nMy first trail run", "Rain\nRain on leaves", "ad"),
                AppDriver.rows(tagged));
        View lake = AppDriver.row(tagged, 0);
        assertEquals("0:03", ((TextView) lake.findViewById(R.id.tvDuration)).getText().toString());
        assertEquals("Nature Clips", ((TextView) lake.findViewById(R.id.tvUploader)).getText().toString());
        // The parsed tagged videos are also cached in ModelManager; the source is CONFIG_KEY_0
        // followed by a path built from the video id.
        VideoOnlineVo lakeFog = ModelManager.getCachedTaggedVideos().get(0);
        assertEquals("2002", lakeFog.getId());
        assertEquals(AppConstants.CONFIG_KEY_0 + "video/2002.mp4", lakeFog.getSource());
        refreshLeavesTheShownListAlone(main, tagged, "Lake fog\nMorning fog over the lake");

        subTabs.getChildAt(1).performClick();
        // Checked without waiting: returning to Saved must show the list that is already loaded,
        // not fetch it again.
        assertEquals(4, saved.getAdapter().getItemCount());
        refreshLeavesTheShownListAlone(main, saved, "Fresh pasta in two minutes");
        // The row's more button opens the video options dialog, which must be showing.
        AppDriver.row(saved, 0).findViewById(R.id.ivMore).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoOptionsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Refreshes the shown sub-tab from the header: the list behind its rows is left as it was, and the new one is shown. */
    private static void refreshLeavesTheShownListAlone(MainActivity main, RecyclerView list, String first) {
        RecyclerView.Adapter shown = list.getAdapter();
        // On this tab the first right header button refreshes the shown sub-tab.
        main.findViewById(R.id.ivRightButton1).performClick();
        // Checked right after the click and before any wait: the old adapter must still hold all
        // four items.
        assertEquals(4, shown.getItemCount());
        assertTrue(AppDriver.await(() -> list.getAdapter() != null && list.getAdapter() != shown));
        assertEquals(4, list.getAdapter().getItemCount());
        // After the refresh the new list still begins with the same video.
        assertEquals(first, AppDriver.rows(list).get(0));
    }
}
