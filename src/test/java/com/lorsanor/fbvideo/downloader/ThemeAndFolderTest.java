/*
 * Builds SplashActivity and then MainActivity from the intent it starts, keeping the
 * ActivityController so the recreated main screen can be fetched after the theme change. The
 * folder part reads the default path, cancels one pick, then answers a second pick with a content
 * URI for a sibling folder and checks that the text, the preference and the downloaded file all
 * move there. The theme part clicks a swatch in the colour picker dialog fragment and checks the
 * stored colour, the status bar of the rebuilt screen and its swatch pixel. pickFolder taps the
 * row, accepts the dialog and returns the recorded picker request.
 */
package com.lorsanor.fbvideo.downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.activities.SplashActivity;
import com.nononsenseapps.filepicker.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a new install the download folder row and the file picker start at the default folder; a
 * new folder picked in the file picker (played by its result) takes the downloaded files along, a
 * cancelled pick changes nothing; a theme colour picked in the colour picker is
 * stored, shown in the swatch and applied to the rebuilt main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeAndFolderTest {

    @Test
    public void pickedFolderTakesTheFilesAndPickedColourIsApplied() throws Exception {
        // The default folder is the public Downloads directory plus a subfolder named after the
        // app.
        String defaultFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.app_name)).getPath();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        // Waits longer than the other steps before the first click, letting the freshly built
        // screen settle.
        AppDriver.idle(1000);
        AppDriver.click(main, R.id.ivSetting);
        TextView path = main.findViewById(R.id.tvPath);
        assertEquals(defaultFolder, path.getText().toString());

        ShadowActivity.IntentForResult pick = pickFolder(main);
        // The picker is told to start in the current folder through the START_PATH extra.
        assertEquals(defaultFolder, pick.intent.getStringExtra("nononsense.intent.START_PATH"));
        // A cancelled pick returns no data, and the shown path must stay the default.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(defaultFolder, path.getText().toString());

        VideoVo video = new VideoVo();
        video.setDownloadedName("clip.mp4");
        // The download path is built from the current folder preference, so it lies in the default
        // folder.
        File downloaded = new File(VideoFileUtil.getDownloadFilePath(video));
        assertEquals(defaultFolder, downloaded.getParent());
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[]{1, 2, 3});
        // The new folder sits next to the default one, inside Downloads, named Picked.
        File newFolder = new File(downloaded.getParentFile().getParentFile(), "Picked");
        Uri picked = Uri.parse("content://" + main.getPackageName() + ".provider/root" + newFolder.getAbsolutePath());
        shadowOf(main).receiveResult(pickFolder(main).intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(newFolder.getPath(), path.getText().toString());
        assertEquals(newFolder.getPath(), PreferenceManager.getInstance().getDownloadPath());
        // The file is moved, not copied: it is gone from the old folder and present in the new
        // one.
        assertFalse(downloaded.exists());
        assertTrue(new File(newFolder, "clip.mp4").exists());

        AppDriver.click(main, R.id.layoutTheme);
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SettingFragment");
        // The palette is the first child of the dialog's custom area and holds rows of swatches;
        // clicking row 1, swatch 2 is expected to pick entry 7 of R.array.colors, which matches
        // five swatches per row (1 * 5 + 2 = 7).
        ViewGroup palette = (ViewGroup) ((ViewGroup) picker.getDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) palette.getChildAt(1)).getChildAt(2).performClick();
        AppDriver.idle(1000);
        int green = main.getResources().getIntArray(R.array.colors)[7];
        assertEquals(green, PreferenceManager.getInstance().getThemeColor());
        // Applying the theme recreates the activity, so the controller now holds a new
        // MainActivity.
        MainActivity rebuilt = controller.get();
        assertNotSame(main, rebuilt);
        assertEquals(green, rebuilt.getWindow().getStatusBarColor());
        AppDriver.click(rebuilt, R.id.ivSetting);
        AppCompatImageView swatch = rebuilt.findViewById(R.id.ivSelectedTheme);
        // The swatch is drawn as a bitmap of the chosen colour; one inner pixel is sampled.
        assertEquals(green, ((BitmapDrawable) swatch.getDrawable()).getBitmap().getPixel(1, 1));
    }

    /** Taps the download folder row and says yes; returns the file picker's start. */
    private static ShadowActivity.IntentForResult pickFolder(MainActivity main) {
        AppDriver.click(main, R.id.layoutDownloadPath);
        // Tapping the folder row first shows a dialog, and its button must be pressed before the
        // picker starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGotIt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        return pick;
    }
}
