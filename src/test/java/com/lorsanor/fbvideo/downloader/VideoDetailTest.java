/*
 * Drives the app under Robolectric through one downloaded video's detail screen: two feed videos
 * are downloaded, the first is opened from the downloads list, and the test checks its player,
 * then the same player in a full-screen activity, then the list under the player. The seek helper
 * turns a drag on the progress bar into a playback position, which later steps compare across
 * pause, resume and full screen. The steps must run in this order because each relies on the state
 * the one before left behind, such as the position 1940 and the muted music stream.
 */
package com.lorsanor.fbvideo.downloader;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.activities.VideoPlayerFullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A downloaded video's detail: plays the file, pause and play, seek, mute, share, full screen and back, the list below with its row menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @Test
    public void detailPlaysSeeksMutesSharesGoesFullScreenAndBackAndItsListHasTheRowMenu() throws Exception {
        Downloads.network(true);
        MainActivity main = AppDriver.start();
        // Both feed videos are downloaded before the downloads list is read, so that list has two
        // rows. Their names are read from the rows rather than written out here.
        Downloads.downloadTwo(Downloads.feed(main));
        RecyclerView downloaded = Downloads.downloaded(main).findViewById(R.id.rvVideos);
        // Row 0 becomes the opened video, and row 1 is the one played and kept in the list checks
        // at the end.
        String fog = AppDriver.rows(downloaded).get(0);
        String pasta = AppDriver.rows(downloaded).get(1);
        AppDriver.row(downloaded, 0).findViewById(R.id.layoutRoot).performClick();
        AppDriver.idle(1000);

        // The detail screen is whatever fragment now fills realtabcontent, so the row click must
        // have replaced the downloads fragment there.
        View detail = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
        VideoView video = detail.findViewById(R.id.videoView);
        // The player is given the file's path in the downloads folder.
        assertEquals(new File(Downloads.folder(), fog).getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        detail.findViewById(R.id.ivPauseOrPlay).performClick();
        assertFalse(video.isPlaying());
        Downloads.tap(R.id.tvGotIt); // the ad dialog a pause shows plays on
        assertTrue(video.isPlaying());
        // The shadow VideoView reports only the duration set on it, so the bar has nothing to
        // scale a drag against until this is set.
        shadowOf(video).setDuration(4000);
        AppDriver.idle(2000);
        // A drag to x = 110 lands at 1940 ms. Later steps assert this same number to show that the
        // position survives a pause and resume and the trip into full screen.
        assertEquals(1940, seek(detail, 110));
        // left and back: paused where it was, behind an ad; the player, prepared anew, plays on with its clock
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the activity by hand stands for the user leaving the app and coming
        // back.
        android.callActivityOnPause(main);
        android.callActivityOnResume(main);
        AppDriver.idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(video.isPlaying());
        assertEquals(1940, video.getCurrentPosition());
        // A new duration of 8000 and a manual onPrepared act as the player preparing the file
        // again. The label then reads 00:08, so it follows the latest prepare, not the first.
        shadowOf(video).setDuration(8000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        AppDriver.idle(1500);
        assertEquals("00:08", Downloads.text(detail, R.id.tvDuration));
        Downloads.tap(R.id.tvGotIt);
        // Muting is checked on the system's music stream rather than on the VideoView. It is
        // checked again after full screen to show that it lasts.
        detail.findViewById(R.id.ivToggleVoice).performClick();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        detail.findViewById(R.id.ivFlag).performClick();
        // The flag button starts a chooser. The share intent is the one inside it under
        // EXTRA_INTENT, and it carries the file's Uri as EXTRA_STREAM.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(Downloads.folder(), fog)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        detail.findViewById(R.id.ivToggleZoom).performClick();
        // Full screen is started for a result, and Robolectric starts no activity by itself. So
        // the test builds the activity from the captured intent, and later hands its result back
        // to main.
        ShadowActivity.IntentForResult toFull = shadowOf(main).getNextStartedActivityForResult();
        VideoPlayerFullscreenActivity fullScreen = Robolectric.buildActivity(VideoPlayerFullscreenActivity.class, toFull.intent).setup().get();
        VideoView full = fullScreen.findViewById(R.id.videoView);
        assertEquals(shadowOf(video).getVideoPath(), shadowOf(full).getVideoPath());
        // The full-screen player opens the same file at the detail's position of 1940.
        assertEquals(1940, full.getCurrentPosition());
        shadowOf(full).setDuration(4000);
        AppDriver.idle(2000);
        // A drag to 130, further along than before, moves the full-screen position. The detail
        // must show that value once the result comes back.
        int there = seek(fullScreen.getWindow().getDecorView(), 130);
        fullScreen.onBackPressed();
        shadowOf(main).receiveResult(toFull.intent, shadowOf(fullScreen).getResultCode(), shadowOf(fullScreen).getResultIntent());
        AppDriver.idle(500);
        assertEquals(there, video.getCurrentPosition());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // full screen again, ended by the system while it plays
        detail.findViewById(R.id.ivToggleZoom).performClick();
        // This second full-screen run is paused, stopped and destroyed without a back press, so no
        // result is handed back. The list checks below run on the detail screen it leaves behind.
        ActivityController<VideoPlayerFullscreenActivity> again = Robolectric.buildActivity(VideoPlayerFullscreenActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        AppDriver.idle(1500);
        again.pause().stop().destroy();
        AppDriver.idle(1500);

        // the list below: this video as its header, then the downloads, each with the row menu
        RecyclerView below = detail.findViewById(R.id.rvVideos);
        // Row 0 of this list is the header for the playing video. The downloads therefore start at
        // row 1, and an ad row follows them.
        assertEquals(Arrays.asList(fog, pasta, "ad"), AppDriver.rows(below).subList(1, 4));
        // Choosing play in row 2's menu switches both the player and the header to the second
        // video without leaving the screen.
        Downloads.menu(below, 2, R.id.popup_option_play);
        assertEquals(new File(Downloads.folder(), pasta).getPath(), shadowOf(video).getVideoPath());
        assertEquals(pasta, Downloads.text(AppDriver.row(below, 0), R.id.tvName));
        // Deleting row 1 takes the confirming tap, and then removes both the row and the file from
        // the folder.
        Downloads.menu(below, 1, R.id.popup_option_delete);
        Downloads.tap(R.id.tvGotIt);
        assertEquals(Arrays.asList(pasta, "ad"), AppDriver.rows(below).subList(1, 3));
        assertEquals(Collections.singletonList(pasta), Arrays.asList(Downloads.folder().list()));
        // Back on the downloads list, the deleted video is gone there too.
        main.onBackPressed();
        AppDriver.idle(1000);
        assertEquals(Arrays.asList(pasta, "ad"), AppDriver.rows(downloaded));
    }

    /** Taps the picture for the controls, draws the frame (Robolectric draws none; the bar learns its line so), drags the bar to x (its line starts 70 px in). */
    private static int seek(View player, float x) {
        long t = SystemClock.uptimeMillis();
        View picture = player.findViewById(R.id.player_surface_frame);
        // A down and an up on the picture at (10, 10) bring up the controls, which the drag on the
        // bar needs.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        player.draw(new Canvas(Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888)));
        View bar = player.findViewById(R.id.singleProgressBar);
        float y = bar.getHeight() / 2f;
        // The drag starts at x = 10 and then moves to x and lifts there. The position read
        // afterwards is where the seek landed.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? 10 : x, y, 0));
        }
        return ((VideoView) player.findViewById(R.id.videoView)).getCurrentPosition();
    }
}
