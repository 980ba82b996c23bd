/*
 * Takes the video and its playback state from the starting intent and shows them in a
 * VideoControllerView built in code rather than from a layout. On close it pauses the player and
 * returns its position and sound state as a RESULT_OK result.
 */
package com.lorsanor.fbvideo.downloader.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.ShareUtils;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.view.customview.VideoControllerView;

import org.parceler.Parcels;

/**
 * Plays the "BUNDLE_VIDEO" video full screen from "BUNDLE_VIDEO_SEEK_POSITION" with the sound
 * state of "BUNDLE_VIDEO_ENABLE_SOUND", and hands both back under the same keys when it closes.
 */
public class VideoPlayerFullscreenActivity extends BaseActivity {

    private VideoControllerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry BUNDLE_VIDEO as a Parceler-wrapped VideoVo; the title,
        // file path and share action all come from it.
        final VideoVo video = Parcels.unwrap(extras.getParcelable("BUNDLE_VIDEO"));
        playerView = new VideoControllerView(this);
        setContentView(playerView);
        playerView.setTopTitle(video.getDownloadedName());
        playerView.setVideo(VideoFileUtil.getDownloadFilePath(video), false);
        playerView.setEnableSound(extras.getBoolean("BUNDLE_VIDEO_ENABLE_SOUND"));
        playerView.resumeAt(extras.getInt("BUNDLE_VIDEO_SEEK_POSITION"));

        // The zoom toggle and the back control both close through onBackPressed, so each of these
        // exits sets the same result.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        playerView.setToggleZoomCallback(close);
        playerView.setBackClick(close);
        playerView.setShareClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareVideo(VideoPlayerFullscreenActivity.this, video);
            }
        });
    }

    @Override
    public void onBackPressed() {
        playerView.pause();
        Intent data = new Intent();
        data.putExtra("BUNDLE_VIDEO_SEEK_POSITION", playerView.getCurrentPosition());
        data.putExtra("BUNDLE_VIDEO_ENABLE_SOUND", playerView.isSoundEnabled());
        // setResult has to run before super.onBackPressed finishes the activity, since a result
        // set after finishing never reaches the caller.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.release();
    }
}
