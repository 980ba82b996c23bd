package com.lorsanor.fbvideo.downloader;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.fragments.DownloadedFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** What the download tests share: the device's network, videos from the News feed, the Download tab. */
final class Downloads {
    private Downloads() {
    }

    /** The device is on Wi-Fi or off line; the user has let the app write to storage. */
    static void network(boolean wifi) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Signs in and opens the News feed's first page; returns its list. */
    static RecyclerView feed(MainActivity main) throws Exception {
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivNewsFeeds);
        View feed = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
        AppDriver.playWebPage(feed.findViewById(R.id.webView));
        RecyclerView list = feed.findViewById(R.id.rvVideos);
        AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        return list;
    }

    /** Taps a feed row's options button; returns the options dialog. */
    static Dialog options(RecyclerView feed, int position) {
        AppDriver.row(feed, position).findViewById(R.id.ivMore).performClick();
        AppDriver.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of a dialog (of the latest one without a dialog). */
    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppDriver.idle(300);
    }

    static void tap(int id) {
        tap(ShadowDialog.getLatestDialog(), id);
    }

    /** Downloads the feed's first two videos and waits until both files are there. */
    static void downloadTwo(RecyclerView feed) {
        tap(options(feed, 0), R.id.tvDownload);
        tap(options(feed, 1), R.id.tvDownload);
        AppDriver.await(() -> folder().list((dir, name) -> name.endsWith(".mp4")).length == 2);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits on the test's thread until the download service runs the download, then lets a user's
     * pause between two taps pass. A served file takes milliseconds here, so the next tap comes at once.
     */
    static void whileRunning(int downloadId) {
        long end = System.currentTimeMillis() + 5000;
        int status = 0;
        while (System.currentTimeMillis() < end && !(FileDownloadStatus.isIng(status = DownloadManager.getInstance().getStatus(downloadId))
                && status != FileDownloadStatus.blockComplete)) {
            Thread.yield();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
    }

    /** Opens the Download tab's Downloaded page; returns it. */
    static View downloaded(MainActivity main) {
        AppDriver.click(main, R.id.ivDownload);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        AppDriver.idle(500);
        return AppDriver.fragmentView(main, DownloadedFragment.class);
    }

    /** Opens a row's menu and picks an item of it. */
    static void menu(RecyclerView list, int position, int item) {
        AppDriver.row(list, position).findViewById(R.id.ivMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        AppDriver.idle(300);
    }

    static File folder() {
        return new File(PreferenceManager.getInstance().getDownloadPath());
    }

    /** Whether the file holds what the server serves for the video, byte for byte. */
    static boolean sameAsServed(File file, String videoId) throws Exception {
        try (InputStream served = new URL(AppConstants.CONFIG_KEY_0 + "video/" + videoId + ".mp4").openStream()) {
            return file.isFile() && Arrays.equals(Files.readAllBytes(file.toPath()), served.readAllBytes());
        }
    }
}
