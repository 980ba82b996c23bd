package com.lorsanor.fbvideo.downloader;

import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.dialogs.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** After 15 uses the rating dialog comes before the exit (its own class: the app's singletons live for the test process). */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Test
    public void ratingDialogComesBeforeExitAfterFifteenUses() {
        MainActivity main = AppDriver.start();
        for (int i = 0; i < 8; i++) {
            AppDriver.click(main, R.id.ivSetting);
            AppDriver.click(main, R.id.ivBrowser);
        }
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertFalse(main.isFinishing());
    }
}
