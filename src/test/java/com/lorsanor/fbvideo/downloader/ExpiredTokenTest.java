/*
 * Signs in, then replaces the access token with one the API refuses, and opens the News feed and
 * then the Tags tab. The feed and Saved lists must therefore fill from the pages they show, and
 * the test checks their rows and the cached values. Each check waits with AppDriver.await, because
 * the lists fill after work that runs off the main thread.
 */
package com.lorsanor.fbvideo.downloader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.fragments.NewsFeedFragmentV3;
import com.lorsanor.fbvideo.downloader.view.fragments.tags.SavedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The News feed and Tags with a token the API refuses: the feed and Saved fall back to what their pages show,
 * and Pages shows its empty message.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiredTokenTest {

    @Test
    public void feedAndSavedFallBackToTheirPagesAndPagesShowsNone() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        // The token is set after sign-in and before either tab opens, so every list below loads
        // with it.
        PreferenceManager.getInstance().setFacebookAccessToken("expired");

        AppDriver.click(main, R.id.ivNewsFeeds);
        View feed = AppDriver.fragmentView(main, NewsFeedFragmentV3.class);
        RecyclerView stories = feed.findViewById(R.id.rvVideos);
        // The feed's rows come from the page its web view loads, so that page is played before the
        // list is awaited.
        AppDriver.playWebPage(feed.findViewById(R.id.webView));
        // Four rows are two stories, one ad row and the load-more footer, as the next assertion
        // spells out.
        AppDriver.await(() -> stories.getAdapter() != null && stories.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Fresh pasta in two minutes", "Morning fog over the lake", "ad", "more"), AppDriver.rows(stories));
        // The first cached story keeps its picture and source as paths joined to
        // AppConstants.CONFIG_KEY_0, the values read from the page.
        VideoOnlineVo story = ModelManager.getCachedNewsFeedVideos().get(0);
        assertEquals(AppConstants.CONFIG_KEY_0 + "photo/pic1.jpg", story.getPicture());
        assertEquals(AppConstants.CONFIG_KEY_0 + "video/2001.mp4", story.getSource());

        AppDriver.click(main, R.id.ivTags);
        TextView noPage = main.findViewById(R.id.tvNoGroup);
        // await returns false if the message never becomes visible in time, which fails the
        // assertTrue.
        assertTrue(AppDriver.await(() -> noPage.getVisibility() == View.VISIBLE));
        assertEquals(main.getString(R.string.no_page), noPage.getText().toString());

        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        // The sub-tab clicked above is Saved, the second in the Tags strip.
        RecyclerView saved = AppDriver.fragmentView(main, SavedFragment.class).findViewById(R.id.rvVideos);
        AppDriver.await(() -> saved.getAdapter() != null);
        // Saved shows its three videos and then one trailing ad row.
        assertEquals(Arrays.asList("Fresh pasta", "Street drummer", "Knife skills", "ad"), AppDriver.rows(saved));
        // The first cached saved video must carry the source, owner name and formatted time read
        // from the page.
        VideoOnlineVo pasta = ModelManager.getCachedSavedVideos().get(0);
        assertEquals(AppConstants.CONFIG_KEY_0 + "video/2001.mp4", pasta.getSource());
        assertEquals("Weekend Cooks", pasta.getFrom().getName());
        assertEquals("May 3, 2017 at 10:20 AM", pasta.getUpdated_time());
    }
}
