/*
 * Connects the layout's views to the bound fields of NewsFeedFragmentV3 and later clears them. The
 * constructor looks up each view by id and casts it, failing when a required view is missing or of
 * another type. unbind nulls those fields; it works once, and a second call throws.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;

public class NewsFeedFragmentV3_ViewBinding implements Unbinder {
    private NewsFeedFragmentV3 target;

    /**
     * The field-name string is used in the error raised when a lookup fails.
     */
    public NewsFeedFragmentV3_ViewBinding(NewsFeedFragmentV3 target, View source) {
        this.target = target;

        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", MySwipeRefreshLayout.class);
        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'rvVideos'", RecyclerView.class);
        target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tvNoVideo, "field 'tvNoVideo'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        NewsFeedFragmentV3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind fails the check above.
        this.target = null;

        target.swipeRefresh = null;
        target.rvVideos = null;
        target.tvNoVideo = null;
        target.mWebView = null;
    }
}
