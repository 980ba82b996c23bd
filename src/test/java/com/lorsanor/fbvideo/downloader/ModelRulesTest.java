/*
 * Checks ModelManager's queries and deletes on the Realm store. Each test fills the store through
 * storeObjects and reads it back through the callback getters. emptyStore clears both VideoVo and
 * VideoOnlineVo rows before every test, so each test sees only the rows it stored. The video and
 * online helpers set just the fields these rules read, and ids and onlineIds reduce results to id
 * lists for comparison.
 */
package com.lorsanor.fbvideo.downloader;

import android.content.Context;

import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;

/** ModelManager's rules on the local store (its in-memory stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken at construction; JUnit builds a new instance for each test, so each test gets this
     * field afresh.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void emptyStore() {
        // Realm allows deletes only inside a write transaction, so both deletes sit between begin
        // and commit.
        realm.beginTransaction();
        realm.where(VideoVo.class).findAll().deleteAllFromRealm();
        realm.where(VideoOnlineVo.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    @Test
    public void downloadingAndDownloadedListsHoldTheirProgressInTheAskedOrder() {
        // Progress 0 marks an idle row, 1 and 99 downloading rows, and 100 downloaded rows. The
        // idle row appears in neither list below.
        ModelManager.storeObjects(new ArrayList<>(Arrays.asList(
                video("idle", 0, 9, 900, "i"), video("early", 1, 1, 300, "e"), video("late", 99, 3, 100, "l"),
                video("big", 100, 2, 200, "z"), video("small", 100, 5, 50, "a"))), VideoVo.class, null);

        List<List<String>> lists = new ArrayList<>();
        // The getters hand their rows back in rows[0]. The assertion below relies on each callback
        // having run by the time its getter returns.
        ModelManager.getDownloadingVideo(context, 0, rows -> lists.add(ids(rows)));
        ModelManager.getDownloadedVideo(context, 1, rows -> lists.add(ids(rows)));
        ModelManager.getDownloadedVideo(context, 2, rows -> lists.add(ids(rows)));
        // Worked: the downloading list is late then early, and the downloaded list is big, small
        // for argument 1 and small, big for argument 2.
        assertEquals(Arrays.asList(Arrays.asList("late", "early"), Arrays.asList("big", "small"), Arrays.asList("small", "big")), lists);
    }

    @Test
    public void clearingOneCachedListKeepsRowsSharedWithAnother() {
        ModelManager.storeObjects(new ArrayList<>(Arrays.asList(
                online("saved", true, false), online("both", true, true), online("tagged", false, true))),
                VideoOnlineVo.class, null);

        // Argument 1 clears the tagged cache. The "both" row is flagged saved too, so it stays in
        // Saved while Tagged empties.
        ModelManager.clearCachedVideos(1);

        assertEquals(Arrays.asList("saved", "both"), onlineIds(ModelManager.getCachedSavedVideos()));
        assertEquals(0, ModelManager.getCachedTaggedVideos().size());
    }

    @Test
    public void removeDownloadedVideoRemovesOnlyTheFlaggedRows() {
        ModelManager.storeObjects(new ArrayList<>(Arrays.asList(
                video("keep", 100, 1, 1, "k"), video("drop", 100, 2, 1, "d"))), VideoVo.class, null);
        // A one-slot array lets the lambdas assign a result, since captured locals must be
        // effectively final.
        ArrayList<VideoVo>[] shown = new ArrayList[1];
        ModelManager.getDownloadedVideo(context, 0, rows -> shown[0] = (ArrayList<VideoVo>) rows[0]);
        // Only the first shown row is flagged. Because "keep" survives, that row is "drop".
        shown[0].get(0).setPrepareDeleting(true);

        // Only rows whose prepare-deleting flag is set are removed; "keep" is left in the store.
        ModelManager.removeDownloadedVideo(shown[0]);

        // The list is queried again, so the assertion reads the store after removal rather than
        // the old list.
        ModelManager.getDownloadedVideo(context, 0, rows -> shown[0] = (ArrayList<VideoVo>) rows[0]);
        assertEquals(Arrays.asList("keep"), ids(new Object[]{shown[0]}));
    }

    /**
     * The progress, saved date, size and name are the fields the list filters and orderings above
     * depend on.
     */
    private static VideoVo video(String id, int progress, long savedDate, long size, String name) {
        VideoVo video = new VideoVo();
        video.setVideoId(id);
        video.setFbVideoId("fb-" + id);
        video.setDownloadProgress(progress);
        video.setSavedDate(savedDate);
        video.setFileSize(size);
        video.setDownloadedName(name);
        return video;
    }

    private static VideoOnlineVo online(String id, boolean saved, boolean tagged) {
        VideoOnlineVo video = new VideoOnlineVo();
        video.setId(id);
        video.setSaved(saved);
        video.setTagged(tagged);
        return video;
    }

    /**
     * The callback payload's first element is the list of VideoVo rows.
     */
    private static List<String> ids(Object[] rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : (List<?>) rows[0]) ids.add(((VideoVo) row).getVideoId());
        return ids;
    }

    private static List<String> onlineIds(List<VideoOnlineVo> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoOnlineVo video : videos) ids.add(video.getId());
        return ids;
    }
}
