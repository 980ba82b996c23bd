/*
 * Starts MainActivity through AppDriver and checks the tab indexes: 0 Browser, 1 News feed, 2
 * Download, 3 Tags, 4 Settings. News feed and Tags show a sign-in snackbar and stay on Browser
 * until AppDriver.signIn has run. The second test sets the static interstitial unit id before
 * start, switches tabs repeatedly while no interstitial has loaded, and clears the id afterwards
 * so the static field does not carry into other tests.
 */
package com.lorsanor.fbvideo.downloader;

import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the main screen with its five tabs; sign-in guards News feed and Tags. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenOpensOnBrowserAndAsksForSignInBeforeFeedAndTags() throws Exception {
        MainActivity main = AppDriver.start();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());
        WebView web = main.findViewById(R.id.webView);
        // The Browser tab's web view loads CONFIG_KEY_0 at start.
        assertEquals(AppConstants.CONFIG_KEY_0, shadowOf(web).getLastLoadedUrl());

        AppDriver.click(main, R.id.ivNewsFeeds);
        // The snackbar is attached to the window, so its text is found through the decor view.
        TextView snackbar = main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(main.getString(R.string.message_login_requirement), snackbar.getText().toString());
        assertEquals(0, tabs.getCurrentTab());

        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivNewsFeeds);
        assertEquals(1, tabs.getCurrentTab());
        assertEquals(main.getString(R.string.tab_newsfeed), ((TextView) main.findViewById(R.id.tvHeader)).getText().toString());
        AppDriver.click(main, R.id.ivTags);
        assertEquals(3, tabs.getCurrentTab());
        AppDriver.click(main, R.id.ivDownload);
        assertEquals(2, tabs.getCurrentTab());
        // The Download tab hides the root header.
        assertEquals(View.GONE, main.findViewById(R.id.layoutRootHeader).getVisibility());
        AppDriver.click(main, R.id.ivSetting);
        assertEquals(4, tabs.getCurrentTab());
    }

    @Test
    public void tabSwitchesGoOnWhenTheInterstitialDueHasNotLoaded() {
        // Set before start so the ad setup sees a unit id; six rounds give twelve tab switches,
        // and each one must land on its tab.
        ModelManager.AdsInfo.interstitial_unit_id = "interstitial-unit";
        MainActivity main = AppDriver.start();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        for (int i = 0; i < 6; i++) {
            AppDriver.click(main, R.id.ivDownload);
            assertEquals(2, tabs.getCurrentTab());
            AppDriver.click(main, R.id.ivSetting);
            assertEquals(4, tabs.getCurrentTab());
        }
        ModelManager.AdsInfo.interstitial_unit_id = null;
    }
}
