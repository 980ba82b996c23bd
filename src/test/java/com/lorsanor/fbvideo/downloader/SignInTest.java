/*
 * Exercises sign-in on MainActivity's Browser tab through AppDriver.signIn, using the
 * PreferenceManager and ModelManager singletons as the record of the session. The first test
 * checks that a wrong password stores nothing and the right one stores the cookie and token, then
 * covers the header reload, back navigation through web history before the exit toast, page
 * caching on Tags, and log out from Settings clearing every stored and cached value. The second
 * test signs out and back in and checks that the news feed opens again at its root.
 */
package com.lorsanor.fbvideo.downloader;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in on the Browser tab, reload, back inside the page history, and log out from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInStoresTheSessionAndLogOutClearsItWithTheCachedLists() throws Exception {
        MainActivity main = AppDriver.start();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        WebView web = main.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        PreferenceManager preferences = PreferenceManager.getInstance();

        AppDriver.signIn(main, AppDriver.EMAIL, "wrong");
        // With no session, the cookie preference is empty rather than null.
        assertEquals("", preferences.getFacebookCookie());
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        String cookie = preferences.getFacebookCookie();
        // Passing the cookie as the message shows its full value if the check fails.
        assertTrue(cookie, cookie.contains("c_user=100001") && cookie.contains("xs=7f3a9c2e51d84b06"));
        assertEquals("EANG3Aa0Oo0sSz9Ux2mQc1Nf", preferences.getFacebookAccessToken());

        AppDriver.click(main, R.id.ivRightButton1);
        // On the Browser tab the first right header button reloads the page.
        assertEquals(1, page.getReloadInvocations());
        page.pushEntryToHistory(AppConstants.CONFIG_KEY_0);
        page.pushEntryToHistory(AppConstants.CONFIG_KEY_4);
        // With two history entries, the first back goes back in the web view and shows no toast;
        // the next back shows the exit confirmation instead.
        main.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_confirm), ShadowToast.getTextOfLatestToast());

        AppDriver.click(main, R.id.ivTags);
        // Tags loads the user's pages asynchronously; two are expected in the cache.
        assertTrue(AppDriver.await(() -> ModelManager.getCachedPages().size() == 2));
        AppDriver.click(main, R.id.ivSetting);
        TextView name = main.findViewById(R.id.tvName);
        assertTrue(AppDriver.await(() -> "Alex Tester".contentEquals(name.getText())));

        // On Settings the same header button logs out, which returns to tab 0.
        AppDriver.click(main, R.id.ivRightButton1);
        assertEquals(0, tabs.getCurrentTab());
        assertEquals("", preferences.getFacebookCookie());
        assertEquals("", preferences.getFacebookAccessToken());
        assertNull(CookieManager.getInstance().getCookie(AppConstants.CONFIG_KEY_0));
        assertEquals(0, ModelManager.getCachedPages().size());
        assertNull(ModelManager.sUserVo);
        AppDriver.click(main, R.id.ivTags);
        // After log out, Tags is guarded again and the current tab stays on Browser.
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void afterLogOutTheFeedOpensAgainAtItsRoot() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivSetting);
        AppDriver.click(main, R.id.ivRightButton1);
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivNewsFeeds);
        // An invisible left header button means the feed has no page to go back to, that is, it is
        // at its root.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ivLeftButton).getVisibility());
    }
}
