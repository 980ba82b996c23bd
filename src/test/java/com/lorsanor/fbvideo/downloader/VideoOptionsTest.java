/*
 * Drives the options dialog of the first two News feed rows under Robolectric. Copy puts the
 * video's source URL on the clipboard, play hands it to a viewer, and cancel closes the dialog.
 * The two download choices write files into the downloads folder. While the storage permission is
 * denied, a named download asks for it. Once the permission is granted, the named download opens a
 * rename dialog prefilled from the title, and a plain download is named by a pattern. The
 * notification switch is turned on first, and the last check waits for the completion
 * notification.
 */
package com.lorsanor.fbvideo.downloader;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.dialogs.RenameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The options of a News feed video: copy link, play, cancel, download, download with a name. */
@RunWith(RobolectricTestRunner.class)
public class VideoOptionsTest {

    @Test
    public void optionsCopyPlayCancelAndDownloadUnderTheDefaultOrTheChosenName() throws Exception {
        Downloads.network(true);
        MainActivity main = AppDriver.start();
        RecyclerView feed = Downloads.feed(main);
        // Settings is opened only to flip the notification switch, and then the feed tab is chosen
        // again.
        AppDriver.click(main, R.id.ivSetting);
        AppDriver.click(main, R.id.switchNotification);
        AppDriver.click(main, R.id.ivNewsFeeds);
        // Copy and play on row 0 must both yield exactly this string.
        String source = AppConstants.CONFIG_KEY_0 + "video/2001.mp4";

        Dialog options = Downloads.options(feed, 0);
        // Copying closes the dialog as well as filling the clipboard.
        Downloads.tap(options, R.id.tvCopy);
        assertFalse(options.isShowing());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(source, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Downloads.tap(Downloads.options(feed, 0), R.id.tvPlay);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(source, play.getDataString());

        options = Downloads.options(feed, 0);
        Downloads.tap(options, R.id.tvCancel);
        assertFalse(options.isShowing());

        // without leave to write to storage, a download with a name asks for it first, as a plain one does
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The last request is kept from before the tap, so that a different request object
        // afterwards shows that the named download asked again.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        Downloads.tap(Downloads.options(feed, 1), R.id.tvDownloadWithName);
        Downloads.tap(R.id.tvGotIt);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        // Granting the permission now lets both downloads below go ahead.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Downloads.tap(Downloads.options(feed, 0), R.id.tvDownload);
        Downloads.tap(Downloads.options(feed, 1), R.id.tvDownloadWithName);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.edName);
        // The rename dialog's field starts with the row's title and an underscore. Replacing the
        // text sets the stored name.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RenameDialog && name.getText().toString().startsWith("Morning fog over the lake_"));
        name.setText("Lake fog");
        Downloads.tap(R.id.tvGotIt);

        // The typed name gets the .mp4 ending added.
        File named = new File(Downloads.folder(), "Lake fog.mp4");
        // A plain download's name is the title, an underscore, eight digits, an underscore and a
        // clock time with AM or PM. So it is matched by pattern rather than exactly.
        FilenameFilter pasta = (dir, file) -> file.matches("Fresh pasta in two minutes_\\d{8}_\\d\\d\\.\\d\\d[AP]M\\.mp4");
        // The check waits on both files together, because the two downloads finish independently.
        assertTrue(AppDriver.await(() -> named.isFile() && Downloads.folder().list(pasta).length == 1));
        // Each file is compared with what the server serves for its item: row 1 gave 2002 under
        // the chosen name, and row 0 gave 2001 under the default name.
        assertTrue(Downloads.sameAsServed(named, "2002"));
        assertTrue(Downloads.sameAsServed(Downloads.folder().listFiles(pasta)[0], "2001"));
        // the download notification, as the Settings switch asked, tells when the download is done
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's title is the file name and its text is the completed string, joined
        // as shown does it.
        String done = "Lake fog.mp4: " + main.getString(R.string.download_completed);
        assertTrue(AppDriver.await(() -> shown(notifications).contains(done)));
    }

    /**
     * Reduces each posted notification to its title, a colon and its text, the form that the last
     * check looks for.
     */
    private static List<String> shown(NotificationManager notifications) {
        List<String> shown = new ArrayList<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            shown.add(shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
        }
        return shown;
    }
}
