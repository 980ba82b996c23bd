/*
 * Runs one session on the Downloading page. Two feed videos are queued while off line, then sorted
 * and one is cancelled. The other is started and paused from its row, then paused and resumed with
 * the page's buttons until it finishes. The test then checks that it left this page, that it
 * appears on the Downloaded page and that its file matches what the server serves.
 */
package com.lorsanor.fbvideo.downloader;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.fragments.DownloadedFragment;
import com.lorsanor.fbvideo.downloader.view.fragments.DownloadingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Downloading page: queued rows, sort, cancel, pause and resume a row, pause all and start all, the finished video on the Downloaded page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingTest {

    @Test
    public void queuedRowsSortCancelPauseResumeAndTheFinishedVideoMovesToDownloaded() throws Exception {
        Downloads.network(true);
        MainActivity main = AppDriver.start();
        RecyclerView feed = Downloads.feed(main);
        // Goes off line once the feed has loaded, so both downloads wait in the queue and their
        // rows can be sorted and cancelled.
        Downloads.network(false);
        Downloads.tap(Downloads.options(feed, 0), R.id.tvDownload);
        // Lets the first tap's work run before the second row's options open.
        AppDriver.idle(1000);
        Downloads.tap(Downloads.options(feed, 1), R.id.tvDownload);

        AppDriver.click(main, R.id.ivDownload);
        // The Download tab opens on its Downloading page.
        View page = AppDriver.fragmentView(main, DownloadingFragment.class);
        RecyclerView rows = page.findViewById(R.id.rvVideos);
        assertEquals("[Morning fog over the lake, Fresh pasta in two minutes]", titles(rows));
        tap(page, R.id.fabSortName);
        assertEquals("[Fresh pasta in two minutes, Morning fog over the lake]", titles(rows));
        // After the name sort, row 0 is the pasta video, so cancelling it leaves only fog.
        tap(AppDriver.row(rows, 0), R.id.ivCancel);
        assertEquals("[Morning fog over the lake]", titles(rows));

        // on line again: the row's button starts and pauses it, pause all pauses it too, start all starts it
        Downloads.network(true);
        String paused = main.getString(R.string.download_status_paused);
        // The same download id is polled after each start.
        int id = DownloadManager.getInstance().getVideo(0).getDownloadId();
        View row = AppDriver.row(rows, 0);
        row.findViewById(R.id.ivPauseResume).performClick();
        Downloads.whileRunning(id);
        // Pauses right after the download is seen running, and the row's status then reads paused.
        tap(row, R.id.ivPauseResume);
        assertEquals(paused, Downloads.text(AppDriver.row(rows, 0), R.id.tvStatus));
        AppDriver.row(rows, 0).findViewById(R.id.ivPauseResume).performClick();
        Downloads.whileRunning(id);
        tap(page, R.id.fabPauseAll);
        assertEquals(paused, Downloads.text(AppDriver.row(rows, 0), R.id.tvStatus));
        // Start all resumes it, and the download then runs to the end and leaves this page.
        tap(page, R.id.fabStartAll);

        assertTrue(AppDriver.await(() -> rows.getAdapter().getItemCount() == 0));
        assertTrue(AppDriver.shown(page.findViewById(R.id.tvNoVideo)));
        RecyclerView downloaded = AppDriver.fragmentView(main, DownloadedFragment.class).findViewById(R.id.rvVideos);
        assertEquals("[Morning fog over the lake, ad]", titles(downloaded));
        // The single file left holds video 2002's bytes.
        assertTrue(Downloads.sameAsServed(new File(Downloads.folder(), AppDriver.rows(downloaded).get(0)), "2002"));
        assertEquals(1, Downloads.folder().list().length);
    }

    private static void tap(View view, int id) {
        view.findViewById(id).performClick();
        AppDriver.idle(500);
    }

    /** The rows' titles without the date and time a default file name ends with. */
    private static String titles(RecyclerView rows) {
        // Removes "_", eight digits, "_" and everything up to the next comma or closing bracket,
        // so "[A_12345678_x, ad]" becomes "[A, ad]".
        return AppDriver.rows(rows).toString().replaceAll("_\\d{8}_[^,\\]]*", "");
    }
}
