package com.lorsanor.fbvideo.downloader;

import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Back twice on a tab's first screen leaves the app (its own class: the app's singletons live for the test process). */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backTwiceOnATabsFirstScreenExits() {
        MainActivity main = AppDriver.start();
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

}
