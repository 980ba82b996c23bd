package com.lorsanor.fbvideo.downloader;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.activities.SplashActivity;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: starts it from the launcher and signs in on the Browser tab.
 * Robolectric's web view neither fetches nor runs script, so signIn plays the web view's part and
 * no more: it posts the stand-in's sign-in form, keeps the cookies the site sets, and reports the
 * page as finished to the client the fragment registered.
 */
public final class AppDriver {
    public static final String EMAIL = "tester@example.com";
    public static final String PASSWORD = "secret123";

    private AppDriver() {
    }

    /** Starts the launcher and the main screen it opens, and lets the tabs' delayed setup run. */
    public static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }

    /** Runs the main looper for the given time, as the clock moves on. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, running the main looper, until the condition holds or 10 seconds pass. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle(50);
        }
        return condition.getAsBoolean();
    }

    public static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle(1000);
    }

    /** Signs in on the Browser tab's page and waits until the session's token is stored. */
    public static void signIn(MainActivity main, String email, String password) throws Exception {
        HttpURLConnection form = (HttpURLConnection) new URL(AppConstants.CONFIG_KEY_1).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("email=" + email + "&pass=" + password).getBytes(StandardCharsets.UTF_8));
        }
        boolean signedIn = false;
        for (Map.Entry<String, List<String>> header : form.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
            for (String cookie : header.getValue()) CookieManager.getInstance().setCookie(AppConstants.CONFIG_KEY_0, cookie);
            signedIn = true;
        }
        WebView web = main.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, AppConstants.CONFIG_KEY_0);
        if (signedIn) await(() -> !StringUtil.isNullOrBlank(PreferenceManager.getInstance().getFacebookAccessToken()));
    }

    /**
     * Plays the web view's part where a fragment reads a page back through its JavaScript bridge:
     * fetches the page the web view was asked to load, with the cookie the web view holds, and hands
     * it to the bridge the fragment registered.
     */
    public static void playWebPage(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Object bridge = shadowOf(web).getJavascriptInterface("HtmlViewer");
        Method showHtml = bridge.getClass().getMethod("showHTML", String.class);
        showHtml.setAccessible(true);
        showHtml.invoke(bridge, html);
    }

    /** The view of the main screen's fragment of the given type (a tab's screen or a Tags sub-tab). */
    public static View fragmentView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return fragment.getView();
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Scrolls a list to the row at the position and returns the row as shown. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What each row of a list shows: its title, "ad" for an ad row, "more" for the load-more footer. */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.tvTitle);
            rows.add(title != null ? title.getText().toString() : holder.itemView.findViewById(R.id.tvLoadMoreManual) != null ? "more" : "ad");
        }
        return rows;
    }

    /**
     * Pulls a list down by touch, as to refresh it. Robolectric never ends a view's animation, and
     * the pull layout hands the pull on when its spinner's animation ends, so that end is played.
     */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 50; y <= 800; y += 50) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 800, 0));
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        spinner.setAccessible(true);
        animationEnd.invoke(spinner.get(swipe));
        idle(1000);
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
