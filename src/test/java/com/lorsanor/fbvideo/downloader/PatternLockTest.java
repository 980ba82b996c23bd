/*
 * Drives the pattern lock through a single MainActivity. The Settings switch and the
 * change-pattern row only record a start-for-result request under Robolectric, so the test builds
 * the asked-for screen from that intent, draws on its PatternView with synthetic touches and hands
 * the result back through answer. The lock state lives in PreferenceManager's singleton, so the
 * steps must run in this order: cancel, set, check at launch, change, switch off. launch shows
 * what SplashActivity opens at start, and open empties each new screen's queue of started
 * activities so later reads see only what drawing caused.
 */
package com.lorsanor.fbvideo.downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.FriendlySwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.view.activities.ConfirmPatternActivity;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.activities.SetPatternActivity;
import com.lorsanor.fbvideo.downloader.view.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import me.zhanghai.android.patternlock.PatternView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock is set from the Settings switch (a cancelled set leaves it off), asked for by the
 * launcher, changed after the old pattern, and switched off only with the pattern. Patterns are drawn
 * on the library's PatternView.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {
    /**
     * Four-cell patterns on the 3x3 grid, cells numbered row by row: FIRST runs along the top row
     * and then down to the middle right (cell 5), SECOND along the bottom row and then up to the
     * same cell.
     */
    private static final int[] FIRST = {0, 1, 2, 5};
    private static final int[] SECOND = {6, 7, 8, 5};

    @Test
    public void lockIsSetAskedAtStartChangedAndSwitchedOffOnlyWithThePattern() {
        MainActivity main = AppDriver.start();
        AppDriver.click(main, R.id.ivSetting);
        FriendlySwitchCompat lock = main.findViewById(R.id.switchPattern);
        lock.performClick();
        // The switch does not start the set screen itself here; the request is only recorded, so
        // the test reads it and builds SetPatternActivity from its intent.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        SetPatternActivity set = open(SetPatternActivity.class, asked.intent);
        // The left button cancels the set screen, which must leave the lock off.
        set.findViewById(R.id.pl_left_button).performClick();
        answer(main, asked, set);
        // The OR inside assertFalse makes this fail if either the switch or the stored preference
        // is on.
        assertFalse(lock.isChecked() || PreferenceManager.getInstance().isEnablePattern());

        lock.performClick();
        asked = shadowOf(main).getNextStartedActivityForResult();
        set = open(SetPatternActivity.class, asked.intent);
        drawTwice(set, FIRST);
        answer(main, asked, set);
        assertTrue(lock.isChecked() && PreferenceManager.getInstance().isEnablePattern());
        // The change-pattern row is shown only while the lock is on; it is GONE again once the
        // lock is switched off.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutChangePattern).getVisibility());

        // With the lock on, the launcher is expected to open ConfirmPatternActivity, so its intent
        // is opened directly.
        ConfirmPatternActivity atStart = open(ConfirmPatternActivity.class, launch());
        // FIRST drawn backwards is a wrong pattern: the screen must stay open and start nothing,
        // and the drained queue from open makes the null check meaningful.
        draw(atStart, 5, 2, 1, 0);
        assertFalse(atStart.isFinishing());
        assertNull(shadowOf(atStart).getNextStartedActivity());
        draw(atStart, FIRST);
        assertEquals(MainActivity.class.getName(), shadowOf(atStart).getNextStartedActivity().getComponent().getClassName());

        AppDriver.click(main, R.id.layoutChangePattern);
        asked = shadowOf(main).getNextStartedActivityForResult();
        ConfirmPatternActivity old = open(ConfirmPatternActivity.class, asked.intent);
        draw(old, FIRST);
        // After the old pattern is drawn, the confirm screen starts SetPatternActivity itself
        // rather than returning it, so that intent is read here before the result goes back.
        Intent setNew = shadowOf(old).getNextStartedActivity();
        answer(main, asked, old);
        drawTwice(open(SetPatternActivity.class, setNew), SECOND);

        lock.performClick();
        asked = shadowOf(main).getNextStartedActivityForResult();
        ConfirmPatternActivity off = open(ConfirmPatternActivity.class, asked.intent);
        draw(off, FIRST);
        // After the change FIRST is no longer accepted, so switching off needs SECOND.
        assertFalse(off.isFinishing());
        draw(off, SECOND);
        answer(main, asked, off);
        assertFalse(lock.isChecked() || PreferenceManager.getInstance().isEnablePattern());
        assertEquals(View.GONE, main.findViewById(R.id.layoutChangePattern).getVisibility());
        // With the lock off, the launcher goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** Starts the launcher and returns the screen it opens. */
    private static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Builds and runs the screen through resume, then empties its started-activity queue, so that
     * a later getNextStartedActivity returns only starts caused by drawing.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    /** Hands the finished screen's result back to the main screen that asked for it. */
    private static void answer(MainActivity main, ShadowActivity.IntentForResult asked, Activity screen) {
        // A screen that has not finished has no result yet, so answering it would pass an unset
        // code.
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.idle(500);
    }

    /** Draws the pattern, then draws it again to confirm it, as the set-pattern screen asks. */
    private static void drawTwice(SetPatternActivity set, int... cells) {
        draw(set, cells);
        // The right button accepts the first drawing and asks for it again; the second press
        // confirms the repeat.
        set.findViewById(R.id.pl_right_button).performClick();
        draw(set, cells);
        set.findViewById(R.id.pl_right_button).performClick();
    }

    /** Drags a finger over the cells (numbered 0-8 row by row) of the screen's pattern view. */
    private static void draw(Activity screen, int... cells) {
        PatternView view = screen.findViewById(R.id.pl_pattern);
        // Each cell spans a third of the content width. For example, a 300 px view with no padding
        // gives 100 px cells, so cell 5 (column 2, row 1) is touched at x = (2 + 0.5) * 100 = 250
        // and y = (1 + 0.5) * 100 = 150.
        float width = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float height = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getPaddingLeft() + (cells[i] % 3 + 0.5f) * width;
            float y = view.getPaddingTop() + (cells[i] / 3 + 0.5f) * height;
            // The first cell gets ACTION_DOWN and the rest ACTION_MOVE, each 1 ms later, so the
            // drag reads as one gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The finger lifts at the last cell's point, which ends the pattern; a one-cell array
            // sends DOWN and then UP at the same spot.
            if (i == cells.length - 1) view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_UP, x, y, 0));
        }
        AppDriver.idle(100);
    }
}
