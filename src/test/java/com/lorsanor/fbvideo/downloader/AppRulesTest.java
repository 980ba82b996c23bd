/*
 * Checks four rules, each in its own test: which typed characters the rename dialog keeps, where a
 * download's file path goes, which purchase record reads as paid, and which thread an event bus
 * delivery runs on. The tests call the app's classes directly, through the shared
 * PreferenceManager and event bus, without starting the main screen.
 */
package com.lorsanor.fbvideo.downloader;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.ConfigUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.view.dialogs.RenameDialog;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the app's own classes, and the event bus hop to the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    private final PreferenceManager prefs = PreferenceManager.getInstance();

    @Test
    public void renameDialogDropsTypedCharactersAFileNameCannotHold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> renamed = new ArrayList<>();
        // The callback collects each name the dialog confirms, so the assertion below also proves
        // it fires once.
        RenameDialog dialog = new RenameDialog(activity, "clip.mp4", renamed::add);
        dialog.show();
        EditText name = dialog.findViewById(R.id.edName);
        // The characters go in one at a time, as typed. The test expects "/", ":" and "?" to be
        // dropped and the kept "2" to land before the ".mp4" extension.
        for (char c : "/2:?".toCharArray()) name.append(String.valueOf(c));

        dialog.findViewById(R.id.tvGotIt).performClick();

        assertEquals(Collections.singletonList("clip2.mp4"), renamed);
    }

    @Test
    public void videoIsDownloadedUnderTheChosenFolderOrTheAppsDownloadFolder() {
        VideoVo video = new VideoVo();
        video.setDownloadedName("clip.mp4");
        prefs.updateDownloadPath("/sdcard/Movies");
        assertEquals("/sdcard/Movies/clip.mp4", VideoFileUtil.getDownloadFilePath(video));

        // An empty folder choice falls back to a folder named after the app under the public
        // Downloads directory.
        prefs.updateDownloadPath("");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File byDefault = new File(new File(downloads, RuntimeEnvironment.getApplication().getString(R.string.app_name)), "clip.mp4");
        assertEquals(byDefault.getPath(), VideoFileUtil.getDownloadFilePath(video));
    }

    @Test
    public void purchaseRecordReadsPaidOnlyForThisPackageAndDevice() throws Exception {
        prefs.updateDeviceId("device-1");
        assertFalse(prefs.isAdRemoved());
        prefs.setAdInfo(true);
        assertTrue(prefs.isAdRemoved());

        // The paid flag is tied to the device id in use when it was set, so after a switch to
        // device-2 it reads unpaid again.
        prefs.updateDeviceId("device-2");
        assertFalse(prefs.isAdRemoved());
        // A record for this device but another package also reads unpaid.
        prefs.putString("AD_INFO", ConfigUtil.encrypt("com.example.other::device-2::1"));
        assertFalse(prefs.isAdRemoved());
    }

    @Test
    public void eventPostedOffTheMainThreadReachesTheSubscriberOnIt() throws Exception {
        List<Thread> delivered = new ArrayList<>();
        EventDispatcher.MANAGER.register(new Object() {
            @Subscribe
            public void onDownloadingList(EventDispatcher.DownloadingListEvent event) {
                delivered.add(Thread.currentThread());
            }
        });
        Thread worker = new Thread(() -> EventDispatcher.MANAGER.postUpdateDownloadingListEvent(true));
        worker.start();
        // The join makes sure the post has happened on the worker before the main looper runs.
        worker.join();

        // Idling for zero time runs only the tasks already queued on the main looper, where the
        // delivery is expected to wait.
        AppDriver.idle(0);

        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), delivered);
    }
}
