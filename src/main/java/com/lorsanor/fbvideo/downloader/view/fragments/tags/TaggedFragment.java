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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * This {@link Fragment} shows tagged videos of current user
 */

public class TaggedFragment extends BaseFragment {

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
     * reads videos.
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
        // load data from server or memory

        if (loading) {
            // nothing to do
            return;
        }
        // check for network connection
        if (!AppUtil.isNetworkAvailable(getContext())) {
            showToast(getString(R.string.message_network));
            return;
        }
        // The first request serves the cached list if it has items. Later requests drop the local
        // list and cached slot 1 and fetch again.
        if (!dataLoaded) {
            videos = ModelManager.getCachedTaggedVideos();

            if (videos.size() == 0) {
                // must load data from server
                loading = true;
                videos.clear();
                new LoadTaggedTask().execute();
            } else {
                // just update UI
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
            ModelManager.clearCachedVideos(1);
            new LoadTaggedTask().execute();
        }
    }

    /**
     * Update UI of video list according to adapter data
     */
    private void updateVideoList() {

        // The task may finish after the fragment is detached. loading is still cleared so refresh
        // keeps working.
        if (isAdded() && videos != null) {
            if (videos.size() > 0) {

                if (adapter == null) {
                    // create a new adapter and set it up
                    adapter = new OnlineVideoAdapter(getMainActivity(), videos);
                    adapter.setLoadMoreEnabled(false);
                    rvVideos.setAdapter(adapter);
                } else {
                    adapter.setLoadMoreEnabled(false);
                    adapter.notifyDataSetChanged();
                }
                tvNoVideo.setVisibility(View.GONE);
            } else {
                tvNoVideo.setVisibility(View.VISIBLE);
            }
            // Set only while attached, so the next refresh reloads from the server.
            dataLoaded = true;
        }
        loading = false;
    }

    /**
     * Load list of tagged videos using background {@link AsyncTask}
     */
    class LoadTaggedTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showWaiting(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Unlike SavedFragment, storing happens in onPostExecute on the main thread, after the
            // list is shown.
            fetchTaggedVideos();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            updateVideoList();
            ModelManager.storeObjects(videos, VideoOnlineVo.class, null);
            dismissWaitingDialog();
        }
    }

    /**
     * Fetch tagged videos of current user from server
     */
    private void fetchTaggedVideos() {
        try {
            Document doc = AppUtil.fetchDocument(AppConstants.CONFIG_KEY_5);
            Elements elements = doc.select("code");
            for (Element e : elements) {
                // The markup sits inside HTML comment markers within each code element. The
                // markers are stripped and the rest parsed as its own document.
                Document blockDoc = Jsoup.parse(e.data().replaceAll("<!--", "").replaceAll("-->", ""));

                Elements videoItems = blockDoc.getElementsByClass("_14au");
                for (Element elem : videoItems) {
                    VideoOnlineVo videoOnlineVo = new VideoOnlineVo();
                    videoOnlineVo.setLengthStr(elem.getElementsByClass("_3k0k").text());
                    videoOnlineVo.setUpdated_time(elem.getElementsByTag("abbr").text());
                    String descrip = elem.getElementsByClass("_14az").text();
                    // When both parts exist they are joined by a newline, "a" and "b" giving
                    // "a\nb"; otherwise the second part alone is used.
                    descrip = StringUtil.isNullOrBlank(descrip) ? elem.getElementsByClass("_2_k_").text() :
                            (descrip + "\n" + elem.getElementsByClass("_2_k_").text());
                    videoOnlineVo.setDescription(descrip);
                    String href = elem.getElementsByClass("_3k0i").attr("href");
                    String urlHref = AppConstants.CONFIG_KEY_0 + href;
                    videoOnlineVo.setSource(urlHref);
                    // The src is unescaped: "a&amp;b" becomes "a&b".
                    String picture = elem.getElementsByTag("img").attr("src").replaceAll("&amp;", "&");
                    videoOnlineVo.setPicture(picture);

                    PublishedUserVo from = new PublishedUserVo();
                    from.setName(elem.getElementsByClass("_42bz").text());
                    videoOnlineVo.setFrom(from);

                    // The id is the last path segment. "/a/123" and "/a/123/" both give "123",
                    // because split drops trailing empty strings. An empty href gives [""] and a
                    // blank id.
                    String[] hrefParts = href.split("/");
                    if (hrefParts != null && hrefParts.length > 0) {
                        videoOnlineVo.setId(hrefParts[hrefParts.length - 1]);
                    }

                    // Without an id, no page is fetched and the source stays the prefixed href.
                    if (!StringUtil.isNullOrBlank(videoOnlineVo.getId())) {
                        Document docm = AppUtil.fetchDocument(videoOnlineVo.getSource());
                        Elements els_video_src = docm.getElementsByAttributeValueContaining("href", "video_redirect");

                        if (els_video_src != null) {
                            String s = URLDecoder.decode(els_video_src.attr("href"), "UTF-8");
                            int j = s.indexOf("http");
                            // If the decoded href has no "http", the page URL is kept as the
                            // source.
                            if (j >= 0 && j < s.length()) {
                                videoOnlineVo.setSource(s.substring(j));
                            }
                        }
                    }
                    videoOnlineVo.setTagged(true);
                    videos.add(videoOnlineVo);
                }

                // stop at the first block that yields videos
                if (videos.size() > 0) {
                    // Ad rows are inserted once, in the first block that produced videos.
                    ModelManager.insertVideoOnlineAds(getContext(), videos, 0);
                    break;
                }
            }
        } catch (IOException e) {
            AppLog.logDebug("TAG", " Exception " + e);
            e.printStackTrace();
        }
    }

    /**
     * endregion
     **/

    @Override
    public int getTitleResId() {
        return R.string.tab_tagged;
    }
}
