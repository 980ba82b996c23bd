package com.lorsanor.fbvideo.downloader;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.fragments.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Scanner;
import java.net.URL;
import java.net.URLConnection;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreDownloadTest {
    static void p(Object o) { System.out.println("XX " + o); }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) b.append("[").append(((TextView) v).getText()).append("]");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivNewsFeeds);
        WebView web = main.findViewById(R.id.webView);
        URLConnection c = new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        c.setRequestProperty("Cookie", PreferenceManager.getInstance().getFacebookCookie());
        String html = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Object bridge = shadowOf(web).getJavascriptInterface("HtmlViewer");
        Method m = bridge.getClass().getMethod("showHTML", String.class); m.setAccessible(true);
        m.invoke(bridge, html);
        RecyclerView rv = main.findViewById(R.id.rvVideos);
        AppDriver.await(() -> rv.getAdapter() != null && rv.getChildCount() > 1);
        rv.getChildAt(0).findViewById(R.id.ivMore).performClick();
        AppDriver.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDownload).performClick();
        AppDriver.idle(500);
        // second video queued while offline
        shadowOf(cm).setActiveNetworkInfo(null);
        rv.getChildAt(1).findViewById(R.id.ivMore).performClick();
        AppDriver.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDownload).performClick();
        AppDriver.idle(500);
        p("TOAST " + ShadowToast.getTextOfLatestToast() + " count " + DownloadManager.getInstance().getVideoCount());
        AppDriver.await(() -> DownloadManager.getInstance().getVideoCount() == 1);
        p("count " + DownloadManager.getInstance().getVideoCount());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        AppDriver.click(main, R.id.ivDownload);
        Fragment dl = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        List<Fragment> pages = dl.getChildFragmentManager().getFragments();
        p("pages " + pages);
        View downloading = ((BaseFragment) pages.get(0)).rootView;
        View downloaded = ((BaseFragment) pages.get(1)).rootView;
        p("downloading: " + texts(downloading));
        p("downloaded: " + texts(downloaded));
        RecyclerView drv = downloading.findViewById(R.id.rvVideos);
        drv.getChildAt(0).findViewById(R.id.ivPauseResume).performClick();
        for (int i = 0; i < 10; i++) { Thread.sleep(100); AppDriver.idle(100); }
        p("downloading: " + texts(downloading));
        p("downloaded: " + texts(downloaded));
        p("count " + DownloadManager.getInstance().getVideoCount());
        AppDriver.idle(3000);
        p("downloading: " + texts(downloading));
        p("downloaded: " + texts(downloaded));
    }
}
