/*
 * Shows video posts scraped from a mobile news-feed page in a paged list. loadWebPage loads a page
 * URL into the WebView. When the page finishes, injected JavaScript hands its HTML to JsBridge,
 * which starts a ParseTask. parseHtml runs off the UI thread: it records the next-page link in
 * nextUrl and collects videos not seen before. onParsed then appends them with ad rows and calls
 * showVideos. The loading flag is set before each page load and is cleared in showVideos or on a
 * network failure, so refresh and load-more requests are ignored while a page is in flight.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.view.adapter.OnlineVideoAdapter;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsFeedFragmentV3 extends BaseFragment {
    /**
     * Views set by NewsFeedFragmentV3_ViewBinding; they become null again when that binding is
     * unbound.
     */
    @BindView(R.id.swipeRefresh)
    MySwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rvVideos)
    RecyclerView rvVideos;
    @BindView(R.id.tvNoVideo)
    TextView tvNoVideo;
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * Backing list of the adapter; new pages are appended to it and a later refresh clears it in
     * place.
     */
    private ArrayList<VideoOnlineVo> videos;
    /**
     * URL of the next page to load; parseHtml sets it to null when a page has no next link, which
     * turns load-more off in showVideos.
     */
    private String nextUrl;
    /**
     * True from the start of a load until showVideos runs; onRefreshRequested and loadMore do
     * nothing while it is set.
     */
    private boolean loading;
    private OnlineVideoAdapter adapter;
    /**
     * Pages requested since the last refresh; 0 means none yet, which makes the adapter's
     * load-more callback start a full refresh.
     */
    private int page;
    /**
     * Set by the logout event so the next onResume rebuilds the feed.
     */
    private boolean reloadOnResume;
    /**
     * Size of videos after the last parse, used as the index from which ads are inserted among the
     * next page's rows.
     */
    private int previousCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_newsfeed;
    }

    @Override
    public int getTitleResId() {
        return R.string.tab_newsfeed;
    }

    /**
     * The recycler view is configured before resetState because resetState can show cached videos
     * at once and attach the adapter.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        setupRecyclerView();
        resetState();
        setupRefresh();
    }

    // MARK: IMPLEMENTATIONS

    private void setupRecyclerView() {
        rvVideos.setLayoutManager(new LinearLayoutManager(getContext()));
        rvVideos.setHasFixedSize(false);
        rvVideos.setNestedScrollingEnabled(false);
    }

    private void resetState() {
        // The adapter keeps the list it was given, so the list is kept across resets.
        if (videos == null) {
            videos = new ArrayList<>();
        }
        loading = false;
        onRefreshRequested();
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; the first page shows progress through
                // showWaiting instead.
                swipeRefresh.setRefreshing(false);
                onRefreshRequested();
            }
        });
    }

    /**
     * After a logout the feed is rebuilt; otherwise, when no load is running and more pages exist,
     * showVideos refreshes the list and its load-more flags.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            resetState();
        }
        reloadOnResume = false;
        if (adapter != null && !loading && adapter.isLoadMoreEnabled()) {
            showVideos();
        }
    }

    /**
     * The first call shows the model's cached videos and downloads page 1 only when that cache is
     * empty; later calls empty the list and reload from the first page.
     */
    @Override
    public void onRefreshRequested() {
        if (!loading) {
            previousCount = 0;
            page = 0;
            loading = true;
            nextUrl = AppConstants.CONFIG_KEY_0;
            if (!dataLoaded) {
                // The list is replaced by the model's cached list at this point.
                videos = ModelManager.getCachedNewsFeedVideos();
                if (videos.size() == 0) {
                    loading = true;
                    videos.clear();

                    loadWebPage();
                } else {
                    dataLoaded = true;
                    showVideos();
                }
            } else {
                if (videos != null) {
                    videos.clear();
                    ModelManager.clearCachedVideos(2);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                loadWebPage();
            }
        }
    }

    /**
     * Loads nextUrl as the next page; offline it only shows a toast and leaves loading false, so a
     * later scroll can retry.
     */
    private void loadMore() {
        if (!loading) {
            if (!AppUtil.isNetworkAvailable(getContext())) {
                showToast(getString(R.string.message_network));
                return;
            }
            loading = true;
            loadWebPage();
        }
    }

    /**
     * Creates the adapter on first use, otherwise notifies it, then passes the page number and
     * enables load-more only when nextUrl is not blank; loading is cleared even when the fragment
     * is detached.
     */
    private void showVideos() {
        if (isAdded() && videos != null) {
            if (adapter == null) {
                adapter = new OnlineVideoAdapter(getMainActivity(), videos, true, page, new OnlineVideoAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Page 0 means nothing was requested yet, so a full refresh runs instead
                        // of a next-page load.
                        if (page == 0) {
                            onRefreshRequested();
                        } else {
                            if (!StringUtil.isNullOrBlank(nextUrl)) {
                                loadMore();
                            }
                        }
                    }
                });
                rvVideos.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            adapter.setPage(page);
            adapter.setLoading(true);
            adapter.setLoadMoreEnabled(!StringUtil.isNullOrBlank(nextUrl));
            dataLoaded = true;
        }
        loading = false;
    }

    /**
     * Starts the WebView load of nextUrl, or of the first page URL when nextUrl is blank; the
     * result arrives later through onPageFinished, JsBridge and ParseTask. When the fragment is
     * not added nothing happens and loading keeps the caller's value.
     */
    private void loadWebPage() {
        if (isAdded()) {
            if (!AppUtil.isNetworkAvailable(getContext())) {
                showToast(getString(R.string.message_network));
                loading = false;
                return;
            }
            // Incremented before the request, so the first request is page 1 and shows the waiting
            // dialog.
            page++;
            if (page == 1) {
                showWaiting(true);
            }
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Below API 17 no bridge is added, so the injected call finds no HtmlViewer and
            // nothing is parsed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mWebView.addJavascriptInterface(new JsBridge(), "HtmlViewer");
            }
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Each finished load passes the inner HTML of the html element, wrapped in
                    // html tags, to JsBridge.showHTML, so every onPageFinished call starts one
                    // parse.
                    mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                }
            });
            if (StringUtil.isNullOrBlank(nextUrl)) {
                mWebView.loadUrl(AppConstants.CONFIG_KEY_0);
            } else {
                mWebView.loadUrl(nextUrl);
            }
        }
    }

    /**
     * Runs on the ParseTask background thread. It updates nextUrl and appends videos not already
     * in the news feed (a saved or tagged row of the same video does not count) to both found
     * and the model; onParsed adds found to the list on the UI thread. Any exception ends the
     * parse but keeps what was added so far.
     */
    private void parseHtml(String html, ArrayList<VideoOnlineVo> found) {
        try {
            Document doc = Jsoup.parse(html);
            Elements elements = doc.select("script");
            // A page without a next link is the last one, so nothing more is loaded after it.
            nextUrl = null;
            // Scripts are scanned from last to first and each match overwrites a different
            // nextUrl, so the value left is the one from the earliest matching script in document
            // order.
            for (int i = elements.size() - 1; i >= 0; i--) {
                if (elements.get(i).data().contains("stories.php?aftercursor")) {
                    String strHtml = elements.get(i).data();
                    int index = strHtml.indexOf("stories.php?aftercursor");
                    String strJson = strHtml.substring(index);
                    // For script text ...stories.php?aftercursor=ab%3D", the cut gives
                    // stories.php?aftercursor=ab%3D, which decodes to stories.php?aftercursor=ab=.
                    // With no quote-comma after it, end is -1, substring throws and the outer
                    // catch ends the parse with nextUrl null.
                    int end = strJson.indexOf("\",");
                    strJson = strJson.substring(0, end);
                    String nextLink = URLDecoder.decode(strJson, "UTF-8");
                    String newUrl = AppConstants.CONFIG_KEY_0 + nextLink;
                    if (nextUrl == null || !newUrl.contentEquals(nextUrl)) {
                        nextUrl = newUrl;
                        AppLog.logDebug("nextPage = " + nextUrl);
                    }
                }
            }
            // Each story container is treated as one post; posts with no data-store mentioning
            // videoID, or with no string videoID in that JSON, are skipped.
            elements = doc.getElementsByClass("story_body_container");
            for (Element e : elements) {
                Elements videoDataElements = e.getElementsByAttributeValueContaining("data-store", "videoID");
                if (videoDataElements == null || videoDataElements.size() == 0) {
                    continue;
                }
                Element element = videoDataElements.get(0);
                // A data-store value that is not valid JSON throws here and ends the whole parse,
                // not just this post.
                JSONObject jsonObject = new JSONObject(element.attr("data-store"));
                String videoId = null;

                try {
                    // A videoID that is not a string throws ClassCastException here and is treated
                    // as missing.
                    videoId = (String) jsonObject.get("videoID");
                } catch (Exception ignore) {
                }

                if (StringUtil.isNullOrBlank(videoId)) {
                    continue;
                }
                VideoOnlineVo video = new VideoOnlineVo();
                video.setId(videoId);
                if (jsonObject.has("src")) {
                    video.setSource((String) jsonObject.get("src"));
                }

                Element aDescription = e.getElementsByAttribute("data-gt").first();
                if (aDescription != null) {
                    video.setDescription(aDescription.text());
                }
                String pictureUrl = "";
                try {
                    // The video details come from a blocking request built from the CONFIG_KEY_7
                    // template with the video id and stored access token, which relies on
                    // parseHtml running off the UI thread.
                    Element body = AppUtil.fetchDocument(AppConstants.CONFIG_KEY_7
                            .replace("{videoId}", videoId)
                            .replace("{access_token}", preferences.getFacebookAccessToken())).body();
                    // On success, the object built above is replaced by the one getVideoInfo
                    // returns, so the id, source and description set above survive only on the
                    // fallback path; the checks below allow for a null result.
                    video = ModelManager.getVideoInfo(body.text());
                } catch (IOException ex) {
                    // fall back to the preview image from the inline background style
                    try {
                        Element elementWithStyleAttribute = e.getElementsByAttributeValueContaining("style", "background: url").first();
                        String elementData = elementWithStyleAttribute.attr("style");
                        String imgUrl = elementData.substring(elementData.indexOf("http"));
                        pictureUrl = imgUrl.substring(0, imgUrl.indexOf("\")"));
                        pictureUrl = pictureUrl.replaceAll("\\\\", "%");
                        pictureUrl = pictureUrl.replaceAll(" ", "");
                        pictureUrl = URLDecoder.decode(pictureUrl, "UTF-8");
                    } catch (Exception ignore) {
                    }
                    video.setPicture(pictureUrl);
                }
                // The text of the post's first abbr element becomes the update time.
                if (e.select("abbr").first() != null) {
                    if (video != null) {
                        video.setUpdated_time(e.select("abbr").first().text());
                    }
                }
                AppLog.logDebug("video id = " + videoId + "= src =" + (video != null ? video.getSource() : null));
                // Videos without a source, or whose source is already in the news feed, are not added.
                if (video != null && !StringUtil.isNullOrBlank(video.getSource())) {
                    if (!ModelManager.isExistNewsFeedVideo(video.getSource())) {
                        video.setNewsFeed(true);
                        ModelManager.addNewsFeedVideo(video);
                        found.add(video);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logDebug("TAG", " Exception " + e);
            e.printStackTrace();
        }
    }

    // MARK: EVENTS

    @Subscribe
    public void onLogOut(EventDispatcher.LogOutEvent event) {
        reloadOnResume = true;
    }

    /**
     * Each page's HTML gets its own task and its own found list, so one parse's results are not
     * mixed into another task's onParsed.
     */
    class ParseTask extends AsyncTask {
        private final ArrayList<VideoOnlineVo> found = new ArrayList<>();

        // runs in background thread
        @Override
        protected Object doInBackground(Object[] objects) {
            return doParse((String[]) objects);
        }

        // runs in UI thread
        @Override
        protected void onPostExecute(Object obj) {
            onParsed((String) obj);
        }

        // parses the page html passed in params[0]
        protected String doParse(String... params) {
            parseHtml(params[0], found);
            return "Executed";
        }

        // this is called when doInBackground() is finished
        protected void onParsed(String result) {
            // Runs on the UI thread, so the adapter's list is changed here rather than in
            // parseHtml.
            videos.addAll(found);
            // Ad rows go among the videos the new page added, which start at previousCount.
            ModelManager.insertVideoOnlineAds(getContext(), videos, previousCount);
            // If the list had 12 rows and this page adds 5 videos, ads are inserted from index 12,
            // and previousCount becomes the new size including those ads, e.g. 18 if one ad row
            // was inserted.
            if (videos.size() > 0) {
                previousCount = videos.size();
            }
            // showVideos clears loading, so the next load can start only from this point.
            showVideos();
            dismissWaitingDialog();
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Exposed to page JavaScript as HtmlViewer; each showHTML call starts a new ParseTask with the
     * page HTML as its only parameter.
     */
    class JsBridge {
        @JavascriptInterface
        public void showHTML(String html) {
            new ParseTask().execute(new String[]{html});
        }
    }
}
