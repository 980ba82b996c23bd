/*
 * Shows a paged list of online videos fetched through FacebookClient, loading from the start on
 * view setup, on a swipe, or on resume after a logout event. onRefreshRequested clears the list
 * and cursor and calls loadPage, which asks for the page after the saved cursor. The callback
 * filters and appends videos, saves the new paging and calls updateList, which creates or
 * refreshes the adapter and switches between the list and the empty text. The adapter's load-more
 * callback calls loadPage again while a next link exists. videos is the one list shared with the
 * adapter, and the loading flag stops loadPage from starting a second request until the last one
 * ends, though onRefreshRequested clears that flag first.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.api.FacebookClient;
import com.lorsanor.fbvideo.downloader.listener.ApiCallback;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.response.VideosPagingResponse;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.utils.ConfigUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.view.adapter.OnlineVideoAdapter;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;
import com.lorsanor.fbvideo.downloader.view.customview.ResponsiveScrollView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class NewsFeedFragment extends BaseFragment {
    @BindView(R.id.rvVideos)
    RecyclerView rvVideos;
    @BindView(R.id.tvNoVideo)
    TextView tvNoVideo;
    @BindView(R.id.scrollView)
    ResponsiveScrollView scrollView;
    @BindView(R.id.swipeRefresh)
    MySwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<VideoOnlineVo> videos;
    private OnlineVideoAdapter adapter;
    private boolean loading, reloadOnResume, allowDuplicates;
    private int videoCount;
    private VideosPagingResponse.Paging paging;

    @Override
    protected void onViewReady() {
        super.onViewReady();
        ConfigUtil.decryptKey(0);
        // The recycler gets its layout manager before initState starts the first load whose result
        // will fill it.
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
        // The preference is read once here, so a change takes effect only on the next initState,
        // while getRefreshLabel reads it live each time.
        allowDuplicates = preferences.isEnableDuplicateVideos();
        // Each reset also restarts loading from the first page.
        onRefreshRequested();
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; updateList hides it again when a page
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
                onRefreshRequested();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logout flagged by onLogOut makes the next resume rerun initState, which rereads the
        // duplicates preference and reloads from the first page; the flag is then cleared, so
        // later resumes do nothing.
        if (reloadOnResume)
            initState();
        reloadOnResume = false;
    }

    @Override
    public String getRefreshLabel() {
        // The label follows the preference: the show text when duplicates are disabled, the hide
        // text when they are enabled.
        if (!preferences.isEnableDuplicateVideos()) {
            return getString(R.string.content_des_show);
        }
        return getString(R.string.content_des_hide);
    }

    @Override
    public void onRefreshRequested() {
        // loading is cleared first so loadPage runs even if an earlier request is still open, and
        // a null paging makes that request ask for the first page.
        loading = false;
        paging = null;
        videos.clear();
        // The adapter holds this same list, so it is told at once that the list was emptied.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Reset with the list, so the first page passes zero to insertVideoOnlineAds.
        videoCount = 0;

        loadPage();
    }

    private void loadPage() {
        // Returns at once while a request is open, so repeated load-more callbacks do not send the
        // same page twice.
        if (loading)
            return;
        loading = true;

        // After a refresh, paging is null and the empty cursor asks for the first page; later
        // pages use the after cursor of the last response.
        String after = paging != null ? paging.getCursors().getAfter() : "";

        FacebookClient.getInstance()
                .fetchVideos(after)
                .enqueue(new ApiCallback<VideosPagingResponse>(getMainActivity(), paging == null) {
                    @Override
                    public void onApiResponse(Call<VideosPagingResponse> call,
                                           Response<VideosPagingResponse> response) {
                        // A missing body or data list ends the callback here, so paging and the
                        // list stay unchanged and a later page can be requested.
                        if (response == null ||
                                response.body() == null ||
                                response.body().getData() == null) {
                            loading = false;
                            return;
                        }

                        ArrayList<VideoOnlineVo> videoList =
                                response.body().getData();
                        if (videoList != null && videoList.size() > 0) {
                            for (VideoOnlineVo video : videoList) {
                                // Entries with a null or blank source are dropped. The rest are
                                // added as they are when duplicates are allowed; otherwise an
                                // entry is added only if no video already in the list, including
                                // earlier ones from this page, has the same source.
                                if (!StringUtil.isNullOrBlank(video.getSource())) {
                                    if (allowDuplicates)
                                        videos.add(video);
                                    else {
                                        if (!isDuplicate(video)) {
                                            videos.add(video);
                                        }
                                    }
                                }
                            }

                            // videoCount still holds the size from before this page, so the call
                            // gets the index where this page's additions begin. For example, with
                            // 10 videos before and 4 kept now, it gets 10, and videoCount then
                            // becomes the size after the call, 14 if the call added nothing.
                            ModelManager.insertVideoOnlineAds(getContext(),
                                    videos, videoCount);

                            videoCount = videos.size();
                        }

                        // paging is replaced even when the page gave no usable videos, so the
                        // cursor still moves on; a null paging disables load more in updateList.
                        paging = response.body().getPaging();
                        updateList();
                    }

                    @Override
                    public void onApiFailure(Call<VideosPagingResponse> call, Throwable t) {
                        // On failure only the spinner and the flag are reset, and the list and
                        // paging stay as they were, so the same page can be requested again.
                        swipeRefreshLayout.setRefreshing(false);
                        loading = false;
                    }
                });
    }

    private void updateList() {
        // If the fragment is detached, no views are touched, but loading is still cleared below.
        if (isAdded()) {
            // The view work is posted to the handler's looper, so it runs after this method
            // returns, when loading is already false.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (videos.size() > 0) {
                        tvNoVideo.setVisibility(View.GONE);
                        rvVideos.setVisibility(View.VISIBLE);
                        // The adapter is created once with the shared list and reused for every
                        // later page.
                        if (adapter == null) {
                            adapter = new OnlineVideoAdapter(getMainActivity(),
                                    videos, true, new OnlineVideoAdapter.LoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // Load more fetches only while the last response had a
                                    // non-blank next link.
                                    if (paging != null && !StringUtil.
                                            isNullOrBlank(paging.getNext()))
                                        loadPage();
                                }
                            });
                            adapter.setLoading(true);
                            adapter.setLoadMoreEnabled(paging != null &&
                                    !StringUtil.isNullOrBlank(paging.getNext()));
                            rvVideos.setAdapter(adapter);
                        } else {
                            adapter.setLoading(true);
                            adapter.setLoadMoreEnabled(paging != null &&
                                    !StringUtil.isNullOrBlank(paging.getNext()));
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty list, such as after a refresh that found no usable videos,
                        // shows the no-video text instead of the list.
                        tvNoVideo.setVisibility(View.VISIBLE);
                        rvVideos.setVisibility(View.GONE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        loading = false;
    }

    private boolean isDuplicate(VideoOnlineVo video) {
        // Scans from the newest entry backwards and compares by source only; the caller passes
        // only videos with a non-blank source.
        for (int x = videos.size() - 1; x >= 0; x--) {
            if (video.getSource().equals(videos.get(x).getSource())) {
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
     * Only sets the flag, so the reload waits for onResume.
     */
    @Subscribe
    public void onLogOut(EventDispatcher.LogOutEvent event) {
        reloadOnResume = true;
    }
}
