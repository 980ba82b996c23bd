package com.lorsanor.fbvideo.downloader.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.AdRequest;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.util.Locale;

/**
 * Small app-wide helpers: theme colour, ads, clipboard, pages of the site, sizes, keyboard and
 * network state.
 */
public class AppUtil {
    private static final String MOBILE_USER_AGENT =
            "Mozilla/5.0 (Linux; Android 8.0; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0 Mobile Safari/537.36";

    /**
     * At creation (onCreate true, before the layout is set) the window takes the theme colour;
     * the int is not read then. Otherwise the int is the palette index just picked: it is stored
     * as the theme style and the activity is rebuilt in the new colour.
     */
    public static void applyThemeColor(Activity activity, int styleIndex, boolean onCreate) {
        if (!onCreate) {
            PreferenceManager.getInstance().updateThemeColorStyle(styleIndex);
            activity.recreate();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(getAccentColor(activity));
        }
    }

    /**
     * The theme colour the user picked, pink until one is picked.
     */
    public static int getAccentColor(Context context) {
        int color = PreferenceManager.getInstance().getThemeColor();
        return color != 0 ? color : ContextCompat.getColor(context, R.color.pink);
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    public static Document fetchDocument(String url) throws IOException {
        return fetchDocument(url, false);
    }

    /**
     * Loads a page of the site with the cookie stored at sign-in. Answers of any content type are
     * parsed (the api's JSON comes back as the text of the body). With mobile, the request names a
     * mobile browser, so the site answers with its mobile page.
     */
    public static Document fetchDocument(String url, boolean mobile) throws IOException {
        org.jsoup.Connection connection = Jsoup.connect(url).ignoreContentType(true).timeout(30000);
        String cookie = PreferenceManager.getInstance().getFacebookCookie();
        if (!StringUtil.isNullOrBlank(cookie)) connection.header("Cookie", cookie);
        if (mobile) connection.userAgent(MOBILE_USER_AGENT);
        return connection.get();
    }

    /**
     * A byte count as text: "512 B", "1.5 KB", "12.3 MB", "1.2 GB".
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.ENGLISH, "%.1f %s", size, units[unit]);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the connection in use is the mobile network (downloads over it need the
     * mobile-network setting).
     */
    public static boolean isMobileNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
