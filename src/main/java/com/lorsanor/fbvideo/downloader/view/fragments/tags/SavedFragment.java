package com.lorsanor.fbvideo.downloader.view.fragments.tags;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.PublishedUserVo;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.view.adapter.OnlineVideoAdapter;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;
import com.lorsanor.fbvideo.downloader.view.fragments.BaseFragment;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * This {@link Fragment} shows saved videos of current user
 */

public class SavedFragment extends BaseFragment {

    // UI
    @BindView(R.id.swipeRefresh) MySwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rvVideos) RecyclerView rvVideos;
    @BindView(R.id.tvNoVideo) TextView tvNoVideo;

    // Data
    private OnlineVideoAdapter adapter; // adapter for video list
    private ArrayList<VideoOnlineVo> videos; // list of videos
    private boolean loading; // whether any loader is currently running

    /** region LIFE CYCLE */

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_videos_online;
    }

    /**
     * Order matters: the list must exist before the refresh listener is attached, because a pull
     * calls onRefreshRequested, which reads videos.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        setupRecyclerView();
        resetState();
        setupSwipeRefresh();
    }

    /**
     * endregion
     **/

    /**
     * region INIT
     */

    /** Setup recycler view which displays video list */
    private void setupRecyclerView() {
        rvVideos.setLayoutManager(new LinearLayoutManager(getContext()));
        rvVideos.setHasFixedSize(false);
    }

    private void resetState() {
        videos = new ArrayList<>();
        loading = false;
    }

    /** Setup swipe refresh UI and functionality */
    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The layout's own spinner is turned off at once; progress during a fetch comes
                // from showWaiting(true) in the task instead.
                swipeRefresh.setRefreshing(false);
                onRefreshRequested();
            }
        });
    }

    /**
     * endregion
     **/

    /**
     * region DATA
     */

    @Override
    public void onRefreshRequested() {
        // fetch data from server or memory
        if (loading) {
            // nothing to do
            return;
        }

        // check for network connection
        if (!AppUtil.isNetworkAvailable(getContext())) {
            showToast(getString(R.string.message_network));
            return;
        }
        // The first request serves the cached list if it has items. Every later request drops both
        // the local list and cached slot 0 (TaggedFragment uses 1) and fetches again.
        if (!dataLoaded) {
            videos = ModelManager.getCachedSavedVideos();
            // Empty cache means a network fetch. loading is set before the task starts, so further
            // pulls are ignored until updateVideoList clears it.
            if (videos.size() == 0) {
                // must load data from server
                loading = true;
                videos.clear();
                new LoadSavedTask().execute();
            } else {
                // update UI
                dataLoaded = true;
                updateVideoList();
            }
        } else {
            // must load data from server
            loading = true;

            // The task fills a new list off the main thread, so the shown list and its adapter
            // are dropped, not changed; updateVideoList shows the new list with a new adapter.
            videos = new ArrayList<>();
            adapter = null;
            rvVideos.setAdapter(null);

            // reset the cached list
            ModelManager.clearCachedVideos(0);
            new LoadSavedTask().execute();
        }
    }

    /**
     * Update UI of video list
     */
    private void updateVideoList() {
        // The task can finish after the fragment is detached. Then the views are left alone, but
        // loading is still cleared below so later refreshes are not blocked.
        if (isAdded() && videos != null) {
            if (videos.size() > 0) {
                // The adapter is built on the first non-empty result after a load or refresh, which
                // drops the previous adapter.
                if (adapter == null) {
                    // create a new adapter and set it up
                    adapter = new OnlineVideoAdapter(getMainActivity(), videos);
                    // The whole list is fetched in one pass, so there is no further page to load.
                    adapter.setLoadMoreEnabled(false);
                    rvVideos.setAdapter(adapter);
                } else {
                    // notify data set changed
                    adapter.setLoadMoreEnabled(false);
                    adapter.notifyDataSetChanged();
                }

                // hide "no-videos" label
                tvNoVideo.setVisibility(View.GONE);
            } else {
                // show "no-videos" label
                tvNoVideo.setVisibility(View.VISIBLE);
            }
            // Set only while attached, so the next refresh takes the full-reload branch.
            dataLoaded = true;
        }
        loading = false;
    }

    /**
     * Load list of saved videos using a background {@link AsyncTask}
     */
    class LoadSavedTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showWaiting(true);
        }

        @Override
        protected String doInBackground(String... params) {
            fetchSavedVideos();
            if (videos.size() > 0) {
                // Ad rows are inserted only when something was found. The list is stored
                // afterwards in either case, even when empty.
                ModelManager.insertVideoOnlineAds(getContext(), videos, 0);
            }
            ModelManager.storeObjects(videos, VideoOnlineVo.class, null);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            updateVideoList();
            dismissWaitingDialog();
        }
    }

    /**
     * Fetch list of saved videos of current user from server
     */
    private void fetchSavedVideos() {
        try {
            Document doc = AppUtil.fetchDocument(AppConstants.CONFIG_KEY_4);

            Elements posts = doc.getElementsByClass("_5wcf");
            for (Element e : posts) {

                Elements elements = e.getElementsByClass("_24-s");

                if (elements.size() == 0) continue; // not a video post

                // description
                VideoOnlineVo videoOnlineVo = new VideoOnlineVo();
                String descrip = e.getElementsByClass("_24-s").text();

                videoOnlineVo.setDescription(descrip);

                String from = e.getElementsByClass("_5znp").text();

                if (!StringUtil.isNullOrBlank(from)) {
                    // Keeps the text after the first "·", trimmed: "x · y" becomes "y".
                    if (from.contains("·")) {
                        from = from.substring(from.indexOf("·") + 1).trim();
                    }
                    PublishedUserVo publishedUser =
                            new PublishedUserVo();
                    publishedUser.setName(from);
                    videoOnlineVo.setFrom(publishedUser);
                }

                try {
                    // Takes the fourth "/" segment: "/a/b/123/" splits to ["", "a", "b", "123"],
                    // giving "123". A shorter href throws ArrayIndexOutOfBoundsException, which
                    // the outer catch handles, ending the scan.
                    String videoHref = e.getElementsByClass("_24-s").attr("href").split("/")[3];
                    videoOnlineVo.setId(videoHref);
                    videoHref = AppConstants.CONFIG_KEY_7.replace("{videoId}",
                             videoHref).replace("{access_token}",
                                    preferences.getFacebookAccessToken());

                    String videoInfo = AppUtil.fetchDocument(videoHref).body().text();
                    VideoOnlineVo videoOnlineVoInfo = ModelManager.getVideoInfo(videoInfo);
                    // A null parse result skips the post entirely. Only an IOException reaches the
                    // scraping path below.
                    if (videoOnlineVoInfo != null) videoOnlineVo = videoOnlineVoInfo;
                    else continue;
                    videoOnlineVo.setSaved(true);
                    videos.add(videoOnlineVo);
                    // Skips the scraping path below once the info request succeeded.
                    continue;
                } catch (IOException ignored) {
                }

                // fall back to scraping the video page
                String urlHref = AppConstants.CONFIG_KEY_0 + e.getElementsByClass("_24-s").attr("href");

                Document docm = AppUtil.fetchDocument(urlHref, true);

                String picture = "";
                // With no img, first() returns null and the exception is swallowed, so picture
                // stays "".
                try {
                    picture = e.select("img").first().attr("src");
                } catch (Exception ignored) {
                }
                videoOnlineVo.setPicture(picture);

                if (docm.select("abbr").first() != null) {
                    videoOnlineVo.setUpdated_time(docm.select("abbr").first().text());
                }

                // jsoup returns an empty Elements here rather than null. With no match, attr gives
                // "" and the source is set to that.
                Elements els_video_src = docm.getElementsByAttributeValueContaining("href", "video_redirect");

                if (els_video_src != null) {
                    String s = URLDecoder.decode(els_video_src.attr("href"), "UTF-8");

                    if (s.contains("http"))
                        s = s.substring(s.indexOf("http"));
                    videoOnlineVo.setSource(s);
                }

                videoOnlineVo.setSaved(true);
                videos.add(videoOnlineVo);
            }
        } catch (Exception e) {
            AppLog.logDebug("TAG", " Exception " + e);
            e.printStackTrace();
        }
    }

    /**
     * endregion
     **/

    @Override
    public int getTitleResId() {
        return R.string.tab_saved;
    }
}
