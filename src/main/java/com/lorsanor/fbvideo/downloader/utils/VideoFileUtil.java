package com.lorsanor.fbvideo.downloader.utils;

import android.os.Environment;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where downloaded videos live: the download folder of the settings, each video under its
 * downloaded name.
 */
public class VideoFileUtil {

    /**
     * The folder chosen in the settings. Until one is chosen, a folder named after the app in the
     * public Download folder, which is then stored as the choice.
     */
    public static String getDownloadFolder() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        String folder = preferences.getDownloadPath();
        if (StringUtil.isNullOrBlank(folder)) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    MainApplication.getInstance().getString(R.string.app_name)).getPath();
            preferences.updateDownloadPath(folder);
        }
        return folder;
    }

    public static String getDownloadFilePath(VideoVo video) {
        return new File(getDownloadFolder(), video.getDownloadedName()).getPath();
    }

    /**
     * The last part of a path or address, after its last "/": "/groups/123" gives "123".
     */
    public static String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Moves every file of the old folder into the new one (copying where a rename cannot cross
     * devices). Nothing moves when there is no old folder or it is the new one.
     */
    public static void moveFilesInDirectory(String oldFolder, String newFolder) {
        if (StringUtil.isNullOrBlank(oldFolder) || oldFolder.equals(newFolder)) return;
        File[] files = new File(oldFolder).listFiles();
        if (files == null) return;
        new File(newFolder).mkdirs();
        for (File file : files) {
            if (!file.isFile()) continue;
            File target = new File(newFolder, file.getName());
            if (!file.renameTo(target)) {
                try {
                    copy(file, target);
                    file.delete();
                } catch (IOException e) {
                    AppLog.logException("move " + file, e);
                }
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
