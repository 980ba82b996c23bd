/*
 * Shows a paged list of videos parsed from HTML pages with jsoup. onRefreshRequested and
 * loadNextPage set page and the loading flag and start a LoadVideosTask. Its background step calls
 * parseDocument, which fetches the start page or nextUrl, collects video entries into the task's
 * own list and updates nextUrl; its UI step appends them to the shared videos list and calls
 * updateList. The adapter's load-more callback calls loadNextPage while nextUrl is non-blank.
 * initState only resets flags and starts no load.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.view.adapter.OnlineVideoAdapter;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;
import com.squareup.otto.Subscribe;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Using JSoup for parser facebook page
 */
@Deprecated
public class NewsFeedFragmentV2 extends BaseFragment {
    @BindView(R.id.rvVideos)
    RecyclerView rvVideos;
    @BindView(R.id.tvNoVideo)
    TextView tvNoVideo;
    @BindView(R.id.swipeRefresh)
    MySwipeRefreshLayout swipeRefresh;

    private ArrayList<VideoOnlineVo> videos;
    private OnlineVideoAdapter adapter;
    private boolean loading, reloadOnResume, allowDuplicates;
    /**
     * page is 1 after a refresh and grows by one per further page. The adapter and the waiting
     * dialog both read it.
     */
    private int page, videoCount;
    private String nextUrl;

    @Override
    protected void onViewReady() {
        super.onViewReady();
        setupRecycler();
        initState();
        setupRefresh();
    }

    private void setupRecycler() {
        rvVideos.setLayoutManager(new LinearLayoutManager(getContext()));
        rvVideos.setHasFixedSize(false);
        rvVideos.setNestedScrollingEnabled(false);
    }

    private void initState() {
        // The adapter keeps the list it was given, so the list is kept across resets.
        if (videos == null)
            videos = new ArrayList<>();
        loading = false;
        // Read once per initState, so a changed preference applies only after the next reset.
        allowDuplicates = preferences.isEnableDuplicateVideos();
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                onRefreshRequested();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a logout, the next resume rereads the duplicates preference and clears loading
        // without reloading the list.
        if (reloadOnResume)
            initState();
        reloadOnResume = false;
    }

    @Override
    public String getRefreshLabel() {
        if (!preferences.isEnableDuplicateVideos()) {
            return getString(R.string.content_des_show);
        }
        return getString(R.string.content_des_hide);
    }

    @Override
    public void onRefreshRequested() {
        // A refresh is ignored while a task runs; without a network only a toast is shown and the
        // list stays as it was.
        if (!loading) {
            if (!AppUtil.isNetworkAvailable(getContext())) {
                showToast(getString(R.string.message_network));
                return;
            }

            videoCount = 0;
            // With page 1 the task shows the waiting dialog, and with nextUrl null parseDocument
            // fetches the start address.
            page = 1;
            loading = true;
            nextUrl = null;
            if (videos != null) {
                videos.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            // Each load uses a new task, since an AsyncTask instance can run only once.
            new LoadVideosTask().execute();
        }
    }

    private void loadNextPage() {
        if (!loading) {
            if (!AppUtil.isNetworkAvailable(getContext())) {
                showToast(getString(R.string.message_network));
                return;
            }

            loading = true;
            // page is raised before the task starts so updateList passes the new number to the
            // adapter; nextUrl is kept and chooses the page to fetch.
            page++;

            new LoadVideosTask().execute();
        }
    }

    class LoadVideosTask extends AsyncTask<String, Integer, String> {
        /**
         * Each task collects into its own list, and the shared videos list is changed only in
         * onPostExecute on the UI thread.
         */
        private final ArrayList<VideoOnlineVo> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Only the first page shows the waiting dialog.
            if (page == 1) showWaiting(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The task is started with no arguments, and fetchVideos does not read them.
            return fetchVideos(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onFetchDone(result);
        }

        protected String fetchVideos(String... strings) {
            // parseDocument appends to found and may replace nextUrl; onFetchDone adds found to
            // videos on the UI thread. videoCount keeps its old value when the list stays empty.
            parseDocument(found);
            if (videos.size() + found.size() > 0)
                videoCount = videos.size() + found.size();

            return "Executed";
        }

        protected void onFetchDone(String result) {
            // Runs on the UI thread, so the adapter sees the new entries when updateList notifies
            // it.
            videos.addAll(found);
            updateList();
            // Called for every page, including those that showed no dialog.
            dismissWaitingDialog();
        }
    }

    private void updateList() {
        if (isAdded() && videos != null) {
            // The first adapter gets the shared list and current page; later updates only notify
            // it, and page and load-more state are then pushed on every call.
            if (adapter == null) {
                adapter = new OnlineVideoAdapter(getMainActivity(),
                        videos, true, page, new OnlineVideoAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        if (!StringUtil.isNullOrBlank(nextUrl))
                            loadNextPage();
                    }
                });
                rvVideos.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            adapter.setPage(page);
            adapter.setLoading(true);
            // Load more stays on only while parseDocument left a non-blank nextUrl, so the last
            // page turns it off.
            adapter.setLoadMoreEnabled(!StringUtil.isNullOrBlank(nextUrl));

            dataLoaded = true;
        }
        // Cleared even when the fragment is detached, so a later refresh can start.
        loading = false;
    }

    private void parseDocument(ArrayList<VideoOnlineVo> found) {
        try {

            // Without nextUrl, as after a refresh, the start address CONFIG_KEY_0 is fetched;
            // otherwise the saved next link is fetched.
            Document document = StringUtil.isNullOrBlank(nextUrl
            ) ? AppUtil.fetchDocument(AppConstants.CONFIG_KEY_0) : AppUtil.fetchDocument(nextUrl);

            // If several links match, the last one is taken as the next page. With no match,
            // this is the last page and nextUrl is cleared.
            Element nextUrlElement = document.getElementsByAttributeValueContaining("href", "/stories.php?aftercursorr").last();
            if (nextUrlElement != null) {
                // The next link is CONFIG_KEY_0 without its last character, followed by the
                // URL-decoded href of the matched link.
                nextUrl = AppConstants.CONFIG_KEY_0.substring(0, AppConstants.CONFIG_KEY_0.length() - 1) + URLDecoder.decode(nextUrlElement.attr("href"), "UTF-8");
            } else {
                nextUrl = null;
            }

            //get elements with the article role; only those linking to a video are used.
            for (Element element : document.getElementsByAttributeValue("role", "article")) {
                //the element is a video if it contains a video_redirect link
                Elements videoElements = element.getElementsByAttributeValueContaining("href", "video_redirect");
                if (videoElements == null || videoElements.size() == 0)
                    continue;

                VideoOnlineVo video = new VideoOnlineVo();
                // the text of the element is used as the video description
                video.setDescription(element.text());

                // picture stays empty when the article has no img tag, since first() then gives
                // null and the exception is swallowed.
                String picture = "";
                try {
                    //the first img tag is the thumbnail of the video.
                    picture = element.getElementsByTag("img").first().attr("src");
                } catch (Exception e) {

                }

                video.setPicture(picture);

                //get updated time of video
                if (element.select("abbr").first() != null) {
                    video.setUpdated_time(element.select("abbr").first().text());
                }

                //get video url
                if (videoElements != null) {
                    String sourceUrl = URLDecoder.decode(videoElements.attr("href"), "UTF-8");
                    video.setSource(sourceUrl.substring(sourceUrl.indexOf("http")));
                }

                //set video ID
                video.setId("video_redirect" + (videos.size() + found.size()));

                //log video id
                try {
                    // The data of the first data-store element is decoded and only logged; any
                    // failure here is ignored and the video is still kept.
                    String videoId = URLDecoder.decode(element.getElementsByAttribute("data-store").first().data(), "UTF-8");
                    AppLog.logError("videoID = " + videoId);
                } catch (Exception e) {
                }

                // Unless the preference allows duplicates, an entry is kept only if its source is
                // in neither the shown list nor this page's entries.
                if (allowDuplicates)
                    found.add(video);
                else {
                    if (!isDuplicate(video, videos) && !isDuplicate(video, found))
                        found.add(video);
                }
            }
        } catch (Exception e) {
            // Any other exception ends the parse; entries already in found are still shown, and
            // nextUrl keeps whatever value it had when the failure occurred.
            AppLog.logDebug("TAG", " Exception " + e);
            e.printStackTrace();
        }
    }

    private boolean isDuplicate(VideoOnlineVo video, ArrayList<VideoOnlineVo> list) {
        // Scans from the end of the given list and compares by source only.
        for (int x = list.size() - 1; x >= 0; x--) {
            if (video.getSource().equals(list.get(x).getSource())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_videos_online;
    }

    @Override
    public int getTitleResId() {
        return R.string.tab_newsfeed;
    }

    /**
     * Only sets the flag; onResume acts on it.
     */
    @Subscribe
    public void onLogOut(EventDispatcher.LogOutEvent logOutEvent) {
        reloadOnResume = true;
    }
}
