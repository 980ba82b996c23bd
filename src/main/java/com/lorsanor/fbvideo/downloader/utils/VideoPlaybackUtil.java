package com.lorsanor.fbvideo.downloader.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.BaseActivity;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import java.util.Date;

/**
 * Titles, file names and playback of online videos.
 */
public class VideoPlaybackUtil {

    /**
     * The description of the video, else its story, else its uploader's name, else the app name.
     */
    public static String getVideoTitle(VideoOnlineVo video, Context context) {
        if (!StringUtil.isNullOrBlank(video.getDescription())) return video.getDescription();
        if (!StringUtil.isNullOrBlank(video.getStory())) return video.getStory();
        if (video.getFrom() != null && !StringUtil.isNullOrBlank(video.getFrom().getName())) {
            return video.getFrom().getName();
        }
        return context.getString(R.string.app_name);
    }

    /**
     * The title, and the file name to download the video under: the title on one line, without the
     * characters a file name may not hold and cut to 50 characters, then the date and time
     * (FILE_NAME_DATE_FORMAT) and ".mp4". For example "My clip_20240105_02.05PM.mp4".
     */
    public static String[] getTitleAndFileName(VideoOnlineVo video, Context context) {
        String title = getVideoTitle(video, context);
        String name = title.replaceAll("[" + AppConstants.ILLEGAL_FILENAME_CHARS + "]", "")
                .replaceAll("\\s+", " ").trim();
        if (name.length() > 50) name = name.substring(0, 50).trim();
        String fileName = name + "_" + AppConstants.FILE_NAME_DATE_FORMAT.format(new Date()) + ".mp4";
        return new String[]{title, fileName};
    }

    /**
     * Plays the video at videoUrl in a video player app, titled videoName.
     */
    public static void openVideoPlayer(BaseActivity activity, String videoId, String videoUrl, String videoName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.putExtra(Intent.EXTRA_TITLE, videoName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.showToast(activity.getString(R.string.try_again));
        }
    }

    /**
     * As openVideoPlayer, once the main screen's interstitial (if one is due) has closed; the use
     * counter that decides it goes one up.
     */
    public static void openVideoPlayerAfterAd(final BaseActivity activity, final String videoId,
                                              final String videoUrl, final String videoName) {
        PreferenceManager.getInstance().updateUsingCounter();
        ((MainActivity) activity).showInterstitial(new AdListener() {
            @Override
            public void onAdClosed() {
                openVideoPlayer(activity, videoId, videoUrl, videoName);
            }
        });
    }
}
