/*
 * Checks two rules. First, the News feed still lists its stories after Saved and Tagged have
 * cached rows for the same videos. Second, ModelManager.insertVideoOnlineAds keeps its ad spacing
 * when a second page is appended. The first drives the screens through AppDriver; the second calls
 * the model on a plain list and finds ads by their marker id.
 */
package com.lorsanor.fbvideo.downloader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.fragments.NewsFeedFragmentV3;
import com.lorsanor.fbvideo.downloader.view.fragments.tags.TaggedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Rules the online lists rest on that the stand-in's short lists would not show. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRulesTest {

    @Test
    public void feedShowsItsStoriesAlsoWhenSavedAndTaggedHoldThem() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivTags);
        ViewGroup subTabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        subTabs.getChildAt(1).performClick();
        subTabs.getChildAt(2).performClick();
        RecyclerView tagged = AppDriver.fragmentView(main, TaggedFragment.class).findViewById(R.id.rvVideos);
        // Waits until Saved has cached its three videos, so the feed opens with those rows already
        // stored.
        AppDriver.await(() -> tagged.getAdapter() != null && ModelManager.getCachedSavedVideos().size() == 3);

        AppDriver.click(main, R.id.ivNewsFeeds);
        View feed = AppDriver.fragmentView(main, NewsFeedFragmentV3.class);
        RecyclerView stories = feed.findViewById(R.id.rvVideos);
        AppDriver.playWebPage(feed.findViewById(R.id.webView));
        // The feed still shows four rows, the same as when the other caches are empty.
        AppDriver.await(() -> stories.getAdapter() != null && stories.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Fresh pasta in two minutes", "Morning fog over the lake", "ad", "more"), AppDriver.rows(stories));
    }

    @Test
    public void adRowsKeepTenVideosApartAcrossPages() {
        ArrayList<VideoOnlineVo> list = new ArrayList<>();
        addVideos(list, 25);
        // Worked: 25 videos inserted from 0 gain ads at 4, 14 and 25, giving 28 rows.
        ModelManager.insertVideoOnlineAds(RuntimeEnvironment.getApplication(), list, 0);
        assertEquals(Arrays.asList(4, 14, 25), ads(list));
        int loaded = list.size();
        addVideos(list, 25);
        // Worked: 25 more videos make 53 rows, and ads go in from row 28. Rows 26 and 27 from the
        // first page count toward the next gap, so the new ads land at 36 and 47, ten videos after
        // 25 and after 36.
        ModelManager.insertVideoOnlineAds(RuntimeEnvironment.getApplication(), list, loaded);
        assertEquals(Arrays.asList(4, 14, 25, 36, 47), ads(list));
        // Row 47 is the fifth ad, and its description is "4".
        assertEquals("4", list.get(47).getDescription());
    }

    private static void addVideos(List<VideoOnlineVo> list, int count) {
        for (int i = 0; i < count; i++) {
            VideoOnlineVo video = new VideoOnlineVo();
            // Each id is the list size at insertion, so ids are unique and never equal the ad
            // marker.
            video.setId(String.valueOf(list.size()));
            list.add(video);
        }
    }

    private static List<Integer> ads(List<VideoOnlineVo> list) {
        List<Integer> at = new ArrayList<>();
        // Ad rows are recognised only by their id equalling the marker string.
        for (int i = 0; i < list.size(); i++) if (list.get(i).getId().equals("^!@$%")) at.add(i);
        return at;
    }
}
