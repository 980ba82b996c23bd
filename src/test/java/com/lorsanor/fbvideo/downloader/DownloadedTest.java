/*
 * Runs one user session on the Downloaded page of the Download tab. It signs in, downloads the
 * News feed's first two videos and reads the list's rows by title. It then drives the sort
 * buttons, each item of a row's menu, pull to refresh and delete mode. Files are checked in the
 * download folder and records in Realm along the way.
 */
package com.lorsanor.fbvideo.downloader;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Downloaded page: the list as downloads finish, sort, the row menu, pull to refresh, delete mode. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedTest {

    @Test
    public void downloadedListSortsRowMenuRefreshesAndDeletesSelectedFiles() throws Exception {
        // Wi-Fi is set before start, so sign-in, the feed's page and the downloads can all run.
        Downloads.network(true);
        MainActivity main = AppDriver.start();
        RecyclerView feed = Downloads.feed(main);
        View page = Downloads.downloaded(main);
        assertTrue(AppDriver.shown(page.findViewById(R.id.tvNoVideo)));
        // Goes back to the News feed tab, since downloaded() switched to the Download tab and the
        // feed's rows must be on screen to be tapped.
        AppDriver.click(main, R.id.ivNewsFeeds);
        Downloads.downloadTwo(feed);

        // the page saw the downloads finish: newest first
        Downloads.downloaded(main);
        // page still refers to the Downloaded view reopened just above.
        RecyclerView list = page.findViewById(R.id.rvVideos);
        String fog = AppDriver.rows(list).get(0);
        String pasta = AppDriver.rows(list).get(1);
        // Default file names begin with the video's description and an underscore. The rest
        // varies, so the full names are read from the list.
        assertTrue(fog.startsWith("Morning fog over the lake_") && pasta.startsWith("Fresh pasta in two minutes_"));
        assertEquals(Arrays.asList(fog, pasta, "ad"), AppDriver.rows(list));
        tap(page, R.id.fabSortName);
        // Sorted by name, "Fresh…" comes before "Morning…". Sorted by size below, fog comes first
        // again.
        assertEquals(Arrays.asList(pasta, fog, "ad"), AppDriver.rows(list));
        tap(page, R.id.fabSortSize);
        assertEquals(Arrays.asList(fog, pasta, "ad"), AppDriver.rows(list));

        Downloads.menu(list, 0, R.id.popup_option_details);
        assertEquals(fog, Downloads.text(ShadowDialog.getLatestDialog().findViewById(R.id.layoutRoot), R.id.tvName));
        Downloads.tap(R.id.tvGotIt);
        Downloads.menu(list, 0, R.id.popup_option_share);
        // The share goes through a chooser. The wrapped intent carries the Uri of the file in the
        // download folder.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(Downloads.folder(), fog)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        Downloads.menu(list, 0, R.id.popup_option_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edName)).setText("Fog");
        Downloads.tap(R.id.tvGotIt);
        // The renamed file still holds video 2002's bytes, the old name is gone, and the stored
        // record follows the new name.
        assertTrue(Downloads.sameAsServed(new File(Downloads.folder(), "Fog.mp4"), "2002"));
        assertFalse(new File(Downloads.folder(), fog).exists());
        assertNotNull(Realm.getDefaultInstance().where(VideoVo.class).equalTo("downloadedName", "Fog.mp4").findFirst());
        // pulled down, the page leaves delete mode and reads the store again
        tap(page, R.id.fabDelete);
        assertTrue(AppDriver.shown(page.findViewById(R.id.layoutDelete)));
        AppDriver.pull(page.findViewById(R.id.swipeRefresh));
        assertFalse(AppDriver.shown(page.findViewById(R.id.layoutDelete)));
        // The refresh lists the renamed file first under its new name.
        assertEquals(Arrays.asList("Fog.mp4", pasta, "ad"), AppDriver.rows(list));

        Downloads.menu(list, 0, R.id.popup_option_play);
        assertEquals(main.getString(R.string.video_detail), Downloads.text(main.getWindow().getDecorView(), R.id.tvHeader));
        main.onBackPressed();
        AppDriver.idle(1000);
        // Confirming the delete on the second row removes both its row and its file.
        Downloads.menu(list, 1, R.id.popup_option_delete);
        Downloads.tap(R.id.tvGotIt);
        assertEquals(Arrays.asList("Fog.mp4", "ad"), AppDriver.rows(list));
        assertEquals(Arrays.asList("Fog.mp4"), Arrays.asList(Downloads.folder().list()));

        // delete mode: select all counts the videos, not the ad row; a tap on a row selects or unselects it
        tap(page, R.id.fabDelete);
        tap(page, R.id.tvDeleteStatus);
        // Select all counts one video, leaving out the ad row, and the button turns to "unselect
        // all".
        assertEquals(main.getString(R.string.unselect_all), Downloads.text(page, R.id.tvDeleteStatus));
        assertEquals(String.format(main.getString(R.string.delete_), 1), Downloads.text(page, R.id.tvDelete));
        // Unticking the only selected row leaves nothing to delete. The button loses its count,
        // and tapping it warns instead of asking.
        AppDriver.row(list, 0).findViewById(R.id.cbDelete).performClick();
        tap(page, R.id.tvDelete);
        assertEquals(main.getString(R.string.delete), Downloads.text(page, R.id.tvDelete));
        assertEquals(main.getString(R.string.delete_warning), ShadowToast.getTextOfLatestToast());
        // A tap on the row itself selects it again, so the confirmed delete empties the folder and
        // brings back the empty view.
        AppDriver.row(list, 0).findViewById(R.id.layoutRoot).performClick();
        tap(page, R.id.tvDelete);
        Downloads.tap(R.id.tvGotIt);
        assertEquals(0, Downloads.folder().list().length);
        assertTrue(AppDriver.shown(page.findViewById(R.id.tvNoVideo)));
    }

    /**
     * Each tap is followed by 500 ms of idling, so the work it posts has run.
     */
    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        AppDriver.idle(500);
    }
}
