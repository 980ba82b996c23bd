package com.lorsanor.fbvideo.downloader.view.fragments;

import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

/**
 * Browser tab: the network's mobile site in a web view, where the user signs in. Once the site's
 * session cookie shows up, the cookie and the session's access token are stored for the News feed
 * and Tags tabs; the log-out event clears them.
 */
public class BrowserFragment extends BaseFragment {
    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_browser;
    }

    @Override
    public int getTitleResId() {
        return R.string.tab_browser;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        EventDispatcher.MANAGER.register(this);
        webView = findView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                storeSession();
            }
        });
        webView.loadUrl(AppConstants.CONFIG_KEY_0);
    }

    /**
     * Keeps a new session cookie of the site, then fetches that session's access token.
     */
    private void storeSession() {
        String cookie = CookieManager.getInstance().getCookie(AppConstants.CONFIG_KEY_0);
        if (cookie == null || !cookie.contains("c_user=") || cookie.equals(preferences.getFacebookCookie())) return;
        preferences.setFacebookCookie(cookie);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return new JSONObject(AppUtil.fetchDocument(AppConstants.CONFIG_KEY_3).body().text()).getString("access_token");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String token) {
                preferences.setFacebookAccessToken(token);
            }
        }.execute();
    }

    public void reload() {
        webView.reload();
    }

    /**
     * @return true when the web view went back a page, false when it has no page to go back to
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Subscribe
    public void onLogOut(EventDispatcher.LogOutEvent event) {
        preferences.setFacebookCookie(null);
        preferences.setFacebookAccessToken(null);
        CookieManager.getInstance().removeAllCookies(null);
        webView.loadUrl(AppConstants.CONFIG_KEY_0);
    }
}
