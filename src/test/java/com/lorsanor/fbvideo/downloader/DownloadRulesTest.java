/*
 * Tests DownloadManager, ModelManager and the downloading row holder directly, without the main
 * screen. A @Before step empties the queue and the Realm store, so each test starts from nothing
 * queued or stored. Refusals are checked through the latest toast and the queue size, and the sort
 * options through the queued names. A progress update is traced into both the row and the stored
 * record. A finishing download is checked after its row has been rebound to another video.
 */
package com.lorsanor.fbvideo.downloader;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.adapter.DownloadingAdapter;
import com.lorsanor.fbvideo.downloader.view.adapter.DownloadingAdapter.DownloadingViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the download screens rest on: what DownloadManager refuses, the downloading list's order, a progress row,
 * a download finishing while its row shows another video.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DownloadManager downloads = DownloadManager.getInstance();

    @Before
    public void emptyQueueAndStore() {
        // The queue counts and getVideo(0) positions below rely on nothing being left over from
        // another test.
        downloads.removeAllVideos(context);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(VideoVo.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    @Test
    public void addOnlineDownloadRefusesEachCaseWithItsMessage() {
        // Robolectric's device is on the mobile network; mobile downloads are off by default
        downloads.addOnlineDownload(context, online("2001", "video/2001.mp4"));
        // Refused before queueing, so the count stays 0.
        assertToast(R.string.mobile_network_download_des, 0);
        Downloads.network(false);
        downloads.addOnlineDownload(context, online("2001", "https://www.youtube.com/watch?v=2001"));
        // Off line, a link that is not a video file is refused as undownloadable, and still
        // nothing is queued.
        assertToast(R.string.video_is_undownloadable, 0);
        // off line the video waits in the queue; asked again, it is downloading
        downloads.addOnlineDownload(context, online("2001", "video/2001.mp4"));
        downloads.addOnlineDownload(context, online("2001", "video/2001.mp4"));
        assertToast(R.string.video_is_downloading, 1);

        VideoVo done = new VideoVo();
        done.setFbVideoId("2002");
        done.setVideoId("Lake fog.mp4");
        // A video stored as downloaded for id 2002 makes a later request for 2002 answer
        // "downloaded" without queueing it, so the queue still holds only 2001.
        ModelManager.addOrUpdateDownloadVideo(context, done, 100, 0L, 0L);
        downloads.addOnlineDownload(context, online("2002", "video/2002.mp4"));
        assertToast(R.string.video_is_downloaded, 1);
    }

    @Test
    public void downloadingListSortsLargestFirstOrByNameIgnoringCase() {
        downloads.addDownload(context, video("b.mp4", 10));
        downloads.addDownload(context, video("a.mp4", 20));
        downloads.addDownload(context, video("C.mp4", 30));
        // Option 1 orders by file size, largest first: sizes 30, 20, 10 give C, a, b.
        downloads.setSortingOption(1);
        assertEquals(Arrays.asList("C.mp4", "a.mp4", "b.mp4"), names());
        // Option 2 ignores case. A plain comparison would put "C.mp4" first, because uppercase
        // letters sort before lowercase ones.
        downloads.setSortingOption(2);
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "C.mp4"), names());
    }

    @Test
    public void progressRowShowsAndStoresThePartDownloaded() {
        // Off line the download is queued but never starts, so only the calls below change its
        // progress.
        Downloads.network(false);
        downloads.addOnlineDownload(context, online("2002", "video/2002.mp4"));
        DownloadingViewHolder row = new DownloadingViewHolder(View.inflate(context, R.layout.item_downloading, null), context);
        VideoVo video = downloads.getVideo(0);
        // The tag ties the hand-built row to the queued video, whose fields and stored record the
        // assertions then read.
        row.title.setTag(video);

        // Worked example: 4096 * 100 / 10298 = 39.77, cut to 39, not rounded to 40. The sizes
        // appear in KB with one decimal: 4096 / 1024 = 4.0, and 10298 / 1024 = 10.06, shown as
        // 10.1.
        row.updateProgress(FileDownloadStatus.progress, 4096, 10298, 0);
        assertEquals(39, row.downloadProgressBar.getProgress());
        assertEquals("4.0 KB/10.1 KB", row.size.getText().toString());
        assertEquals(Arrays.asList(39, 4096L, 10298L), Arrays.asList(video.getDownloadProgress(), video.getDownloadedSize(), video.getFileSize()));
        // The same numbers must also reach the Realm record found by videoId.
        VideoVo stored = Realm.getDefaultInstance().where(VideoVo.class).equalTo("videoId", video.getVideoId()).findFirst();
        assertEquals(Arrays.asList(39, 4096L), Arrays.asList(stored.getDownloadProgress(), stored.getDownloadedSize()));
    }

    @Test
    public void downloadFinishingWhileItsRowShowsAnotherVideoStillMovesToDownloaded() {
        Downloads.network(false);
        downloads.addOnlineDownload(context, online("2001", "video/2001.mp4"));
        downloads.addOnlineDownload(context, online("2003", "video/2003.mp4"));
        VideoVo finishing = downloads.getVideo(0);
        // The activity is built without its lifecycle steps and only handed to the adapter.
        DownloadingAdapter adapter = new DownloadingAdapter(Robolectric.buildActivity(MainActivity.class).get(), null);
        DownloadingViewHolder row = adapter.createDownloadingViewHolder(new FrameLayout(context), 0);
        // The network comes on only now, so startDownload starts just the first video.
        Downloads.network(true);
        downloads.startDownload(finishing);
        // Binding position 0 first makes this row show the finishing download before it is
        // rebound.
        adapter.bindItem(row, 0);
        // the list scrolls: the row now shows the other video
        adapter.bindItem(row, 1);

        // Waits up to ten seconds, running the main looper, for the finished video to leave the
        // queue.
        assertTrue(AppDriver.await(() -> downloads.getVideoCount() == 1));
        assertNotEquals(finishing, downloads.getVideo(0));
        // Progress 100 in the store shows it was recorded as done even though no row showed it
        // when it finished.
        assertEquals(100, Realm.getDefaultInstance().where(VideoVo.class).equalTo("videoId", finishing.getVideoId()).findFirst().getDownloadProgress());
    }

    /**
     * Each refusal must leave the queue as it was, so the size is checked along with the toast.
     */
    private void assertToast(int message, int queued) {
        assertEquals(context.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(queued, downloads.getVideoCount());
    }

    private static VideoOnlineVo online(String id, String source) {
        VideoOnlineVo video = new VideoOnlineVo();
        video.setId(id);
        // A source not starting with "http" is joined to AppConstants.CONFIG_KEY_0, as
        // "video/2001.mp4" is. A full link stays as given.
        video.setSource(source.startsWith("http") ? source : AppConstants.CONFIG_KEY_0 + source);
        video.setDescription("Video " + id);
        return video;
    }

    /**
     * Builds a queue entry directly, with a name, a URL under the same base and a size for the
     * size sort.
     */
    private static VideoVo video(String name, long size) {
        VideoVo video = new VideoVo();
        video.setDownloadedName(name);
        video.setDownloadUrl(AppConstants.CONFIG_KEY_0 + "video/" + name);
        video.setFileSize(size);
        return video;
    }

    /**
     * Returns the names in the queue's current order, after any sort option.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < downloads.getVideoCount(); i++) names.add(downloads.getVideo(i).getDownloadedName());
        return names;
    }
}
