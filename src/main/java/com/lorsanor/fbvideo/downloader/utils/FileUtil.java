package com.lorsanor.fbvideo.downloader.utils;

import android.media.MediaMetadataRetriever;

import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;

import java.io.File;

/**
 * Downloaded files on disk: rename, size, length.
 */
public class FileUtil {

    /**
     * Renames a file of the download folder.
     */
    public static boolean renameFile(String oldName, String newName) {
        String folder = VideoFileUtil.getDownloadFolder();
        return new File(folder, oldName).renameTo(new File(folder, newName));
    }

    /**
     * The size in bytes of the video's downloaded file, 0 when there is none.
     */
    public static long getFileSize(VideoVo video) {
        return new File(VideoFileUtil.getDownloadFilePath(video)).length();
    }

    /**
     * The length in milliseconds of the video file at path, 0 when it cannot be read.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
