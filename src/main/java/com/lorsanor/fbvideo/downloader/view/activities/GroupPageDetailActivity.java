/*
 * Shows one group or page, passed in the BUNDLE_GROUP_PAGE extra, as a header image and title over
 * a list of its videos, which are fetched page by page from FacebookClient. onCreate binds the
 * views, loads the header and first page, then hooks up pull-to-refresh, end-of-scroll paging and
 * the back button. These paths share the videos list, the paging cursor, the loading flag,
 * loadedCount and the current call. refresh resets all of them, loadNextPage appends one page, and
 * updateList posts the list or the empty-state view.
 */
package com.lorsanor.fbvideo.downloader.view.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.api.FacebookClient;
import com.lorsanor.fbvideo.downloader.listener.ApiCallback;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.response.VideosPagingResponse;
import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.view.adapter.OnlineVideoAdapter;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;
import com.lorsanor.fbvideo.downloader.view.customview.ResponsiveScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class GroupPageDetailActivity extends BaseActivity {

    @BindView(R.id.ivLeftButton)
    AppCompatImageView ivLeftButton;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.ivAvatar)
    AppCompatImageView ivAvatar;
    @BindView(R.id.tvNoVideo)
    TextView tvNoVideo;

    @BindView(R.id.rvVideos)
    RecyclerView rvVideos;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollView)
    ResponsiveScrollView scrollView;

    private GroupPageVo groupPage;
    private ArrayList<VideoOnlineVo> videos;
    private OnlineVideoAdapter adapter;
    /**
     * Paging data from the last successful response. Null means the next request is a first page
     * with an empty after cursor.
     */
    private VideosPagingResponse.Paging paging;
    /**
     * The most recent request. Callbacks compare against it so that answers to superseded requests
     * are dropped.
     */
    private Call<VideosPagingResponse> call;
    /**
     * True while a request is outstanding, so end-of-scroll events do not start overlapping page
     * loads.
     */
    private boolean loading;
    /**
     * The list size after the previous page was merged. It is passed with the list to
     * insertVideoOnlineAds and then advanced to the new size.
     */
    private int loadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        loadHeader();

        bindListeners();
    }

    private void setupViews() {
        AppUtil.applyThemeColor(this, Color.WHITE, true);

        setContentView(R.layout.activity_group_page_detail);
        ButterKnife.bind(this);

        swipeRefreshLayout.setDistanceToTriggerSync(25);

        rvVideos.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass its scrolls to a parent. Paging is
        // driven by scrollView's end-of-scroll event instead.
        rvVideos.setNestedScrollingEnabled(false);
        rvVideos.setLayoutManager(new LinearLayoutManager(this));

        int width = AppUtil.getScreenWidth(this);
        // The header is a 2:1 box, half as tall as the screen is wide: on a 1080-pixel-wide screen
        // it is 1080 by 540.
        int height = width / 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ivAvatar.setLayoutParams(layoutParams);
    }

    private void loadHeader() {
        videos = new ArrayList<>();

        groupPage = Parcels.unwrap(getIntent().getExtras().getParcelable("BUNDLE_GROUP_PAGE"));

        // When the cover has a non-blank source, it wins over the profile picture and is
        // center-cropped to fill the header. The picture fallback is stretched with FIT_XY.
        // imageUrl can still be null when neither exists.
        String imageUrl = groupPage.getPicture() == null || groupPage.getPicture().getData() == null ? null : groupPage.getPicture().getData().getUrl();
        if (groupPage.getCover() != null && !StringUtil.isNullOrBlank(groupPage.getCover().getSource())) {
            imageUrl = groupPage.getCover().getSource();
            ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        Picasso.with(this).load(imageUrl).into(ivAvatar);

        tvHeader.setText(groupPage.getName());

        refresh();
    }

    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        scrollView.setOnEndScrollListener(new ResponsiveScrollView.OnEndScrollListener() {
            @Override
            public void onEndScroll() {
                // Another page is requested only when the last response gave a non-blank next
                // link; without one the list is complete.
                if (paging != null && !StringUtil.isNullOrBlank(paging.getNext())) {
                    loadNextPage();
                }
            }
        });

        ivLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void refresh() {
        // Clearing loading makes a refresh always issue a request, even while an earlier one is
        // still in flight; that earlier one's answer is then dropped.
        loading = false;
        paging = null;
        videos.clear();
        loadedCount = 0;
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading) {
            return;
        }

        loading = true;

        // The first page uses an empty after cursor; later pages use the previous response's after
        // cursor.
        String after = "";
        if (paging != null) {
            after = paging.getCursors().getAfter();
        }

        call = FacebookClient.getInstance().fetchGroupVideos(groupPage.getId(), after);
        // The second ApiCallback argument is true only for a first-page request.
        call.enqueue(new ApiCallback<VideosPagingResponse>(this, paging == null) {
            @Override
            public void onApiResponse(Call<VideosPagingResponse> call, Response<VideosPagingResponse> response) {
                // A refresh during a request replaces call, so the earlier answer fails this check
                // and never touches the reset list.
                if (call != GroupPageDetailActivity.this.call) return;
                if (response != null && response.body() != null && response.body().getData() != null) {
                    videos.addAll(response.body().getData());

                    AppLog.logError("data = " + FacebookClient.gson.toJson(videos));

                    // Example: with 10 videos held and a 10-item page appended, the list size is
                    // 20 and loadedCount 10 marks where this page's items start. Afterwards
                    // loadedCount takes the list's new size, including anything inserted.
                    ModelManager.insertVideoOnlineAds(GroupPageDetailActivity.this, videos, loadedCount);

                    loadedCount = videos.size();
                    paging = response.body().getPaging();
                }

                // updateList runs even when the body or its data is missing, so the spinner stops
                // and the view matches whatever the list holds.
                updateList();
            }

            @Override
            public void onApiFailure(Call<VideosPagingResponse> call, Throwable t) {
                if (call != GroupPageDetailActivity.this.call) return;
                // On failure the list is left as it is. Only the spinner and the loading flag are
                // reset, so a pull or scroll can retry.
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    private void updateList() {
        // The view changes are posted to the current thread's looper for a later turn, but loading
        // is cleared immediately below. A new page request can therefore start before this update
        // has run.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (videos.size() > 0) {
                    tvNoVideo.setVisibility(View.GONE);
                    rvVideos.setVisibility(View.VISIBLE);
                    // The adapter is created on the first non-empty result and reused after that,
                    // refreshed through notifyDataSetChanged. In both branches load-more is
                    // enabled only when a non-blank next link exists.
                    if (adapter == null) {
                        adapter = new OnlineVideoAdapter(GroupPageDetailActivity.this, videos);
                        adapter.setLoadMoreEnabled(paging != null && !StringUtil.isNullOrBlank(paging.getNext()));
                        rvVideos.setAdapter(adapter);
                    } else {
                        boolean enableLoadMore = paging == null ? false : !StringUtil.isNullOrBlank(paging.getNext());
                        adapter.setLoadMoreEnabled(enableLoadMore);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A refresh whose answer holds no videos leaves the list empty, so the
                    // no-video text replaces the list.
                    tvNoVideo.setVisibility(View.VISIBLE);
                    rvVideos.setVisibility(View.GONE);
                }

                swipeRefreshLayout.setRefreshing(false);
            }
        });
        loading = false;
    }
}
