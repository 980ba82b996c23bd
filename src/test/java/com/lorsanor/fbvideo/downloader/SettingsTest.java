/*
 * Sets two preferences before MainActivity starts, so the initial state of each switch is known,
 * then walks the Settings tab. Switch clicks are checked against PreferenceManager, and the
 * storage switch against the permission request it makes; after the grant the tab is left and
 * reopened so the switch shows the new state. Each link row goes through started, which unwraps a
 * chooser to the intent inside it. Last, it signs in and waits for the profile name, avatar and
 * cover to load.
 */
package com.lorsanor.fbvideo.downloader;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.FriendlySwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.dialogs.TutorialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab shows and stores the choices, the profile once signed in, and opens its links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowAndStoreChoicesOpenTheirScreensAndShowTheProfileOnceSignedIn() throws Exception {
        PreferenceManager prefs = PreferenceManager.getInstance();
        // Set before the screen is built, because the switches read their state when Settings is
        // shown.
        prefs.setDownloadInHD(false);
        prefs.setShowDownloadNotification(true);
        MainActivity main = AppDriver.start();
        AppDriver.click(main, R.id.ivSetting);
        assertEquals(View.GONE, main.findViewById(R.id.layoutAvatar).getVisibility());
        assertEquals(main.getString(R.string.version_name, "1.9.7"), text(main, R.id.tvVersion));

        FriendlySwitchCompat hd = main.findViewById(R.id.switchHD);
        FriendlySwitchCompat mobile = main.findViewById(R.id.switchEnable3g);
        FriendlySwitchCompat notification = main.findViewById(R.id.switchNotification);
        assertFalse(hd.isChecked());
        // The mobile-network choice is not set here; it is expected to default to off.
        assertFalse(mobile.isChecked());
        assertTrue(notification.isChecked());
        hd.performClick();
        mobile.performClick();
        notification.performClick();
        assertTrue(prefs.isDownloadInHD());
        assertTrue(prefs.isDownloadMobileNetwork());
        assertFalse(prefs.isShowDownloadNotification());

        // Keeps whatever permission request was made earlier, so the storage switch's request can
        // be told apart from it.
        ShadowActivity.PermissionsRequest atStart = shadowOf(main).getLastRequestedPermission();
        main.findViewById(R.id.switchStorage).performClick();
        assertNotSame(atStart, shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Granting only changes the shadow application; the switch shows it once Settings is shown
        // again, hence the switch to Download and back.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(main, R.id.ivDownload);
        AppDriver.click(main, R.id.ivSetting);
        FriendlySwitchCompat storage = main.findViewById(R.id.switchStorage);
        // Once granted, the storage switch is shown on and disabled.
        assertTrue(storage.isChecked() && !storage.isEnabled());

        AppDriver.click(main, R.id.layoutTip);
        TutorialDialog tutorial = (TutorialDialog) ShadowDialog.getLatestDialog();
        tutorial.findViewById(R.id.tvGotIt).performClick();
        assertFalse(tutorial.isShowing());

        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above empties earlier starts, so each started call reads the intent of its own
        // row.
        assertEquals(Intent.ACTION_SEND, started(main, R.id.layoutShare).getAction());
        // The rating row opens the market link for this app's package name.
        assertEquals("market://details?id=" + main.getPackageName(), started(main, R.id.layoutRating).getDataString());
        assertEquals(Intent.ACTION_SENDTO, started(main, R.id.layoutFeedBack).getAction());
        assertEquals("https://publisher.example/about/", started(main, R.id.layoutAbout).getDataString());
        assertEquals("https://publisher.example/privacy-policy/", started(main, R.id.layoutPolicy).getDataString());
        assertTrue(started(main, R.id.layoutMoreApp).getDataString().startsWith("https://play.google.com/store/apps/developer"));

        AppDriver.click(main, R.id.ivBrowser);
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivSetting);
        // The profile loads asynchronously after sign-in, so the name is polled.
        assertTrue(AppDriver.await(() -> "Alex Tester".equals(text(main, R.id.tvName))));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutAvatar).getVisibility());
        assertTrue(image(main, R.id.ivAvatar).endsWith("/photo/avatar.png"));
        assertTrue(image(main, R.id.ivCover).endsWith("/photo/cover.jpg"));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The intent a row starts; for a chooser, the intent offered in it. */
    private static Intent started(MainActivity main, int row) {
        AppDriver.click(main, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The share row's intent may be wrapped in a chooser, in which case the offered intent is
        // taken from EXTRA_INTENT.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    /** The address the drawee view's controller loads, read from its description. */
    private static String image(MainActivity main, int id) {
        String controller = ((SimpleDraweeView) main.findViewById(id)).getController().toString();
        // (?s) lets . cross newlines; the group keeps everything after "ImageRequest{uri=" up to
        // the next comma, so "...ImageRequest{uri=x/photo/avatar.png, ..." gives
        // "x/photo/avatar.png". With no match, replaceAll returns the whole description unchanged.
        return controller.replaceAll("(?s).*ImageRequest\\{uri=([^,]*),.*", "$1");
    }
}
