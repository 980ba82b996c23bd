/*
 * Shows the user's pages in a swipe-to-refresh list. The pages come from the ModelManager cache
 * when it holds any; otherwise they are requested through FacebookClient.fetchPages. onViewReady
 * sets up the list, triggers the first refresh and then attaches the listeners. loadPagesFromApi
 * fills and stores the pages, and showPages draws either the list or the empty message. Once
 * dataLoaded is set, each refresh clears the stored pages and requests them again.
 */
package com.lorsanor.fbvideo.downloader.view.fragments.tags;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.listener.ApiCallback;
import com.lorsanor.fbvideo.downloader.listener.RecyclerItemClickListener;
import com.lorsanor.fbvideo.downloader.api.FacebookClient;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.response.PageResponse;
import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.view.adapter.PageAdapter;
import com.lorsanor.fbvideo.downloader.view.fragments.BaseFragment;

import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class PagesFragment extends BaseFragment {

    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvNoGroup)
    TextView tvNoGroup;

    /**
     * Created by the first showPages that has entries and only notified after that.
     */
    private PageAdapter adapter;
    private ArrayList<GroupPageVo> pages;

    /**
     * This is set before every request and cleared in showPages or when the request fails. While it
     * is true, further refresh requests return at once.
     */
    private boolean loading;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_group_page;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        setupRecyclerView();
        initData();
        setupListeners();
    }

    private void setupRecyclerView() {
        rvGroups.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGroups.setHasFixedSize(false);
        tvNoGroup.setText(getString(R.string.no_page));
    }

    private void initData() {
        pages = new ArrayList<>();
        loading = false;
        // The first load starts here, before setupListeners attaches the swipe and click
        // listeners.
        onRefreshRequested();
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                onRefreshRequested();
            }
        });
        rvGroups.addOnItemTouchListener(new RecyclerItemClickListener(getMainActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes straight into pages, which also backs the adapter, so the
                // clicked row's entry and its name go to the detail screen.
                bundle.putParcelable("BUNDLE_GROUP_PAGE", Parcels.wrap(pages.get(position)));
                bundle.putString("FRAGMENT_TITLE", pages.get(position).getName());
                getMainActivity().openGroupPageDetail(bundle);
            }
        }));
    }

    @Override
    public void onRefreshRequested() {

        if (loading) {
            return;
        }

        // Without a network nothing is loaded and both flags keep their values, so cached pages
        // are not shown either.
        if (!AppUtil.isNetworkAvailable(getContext())) {
            showToast(getString(R.string.message_network));
            return;
        }

        // For example, with two cached pages the first call sets dataLoaded and shows them; a
        // later swipe takes the else branch, clears them and requests fresh ones.
        if (!dataLoaded) {
            //check if exists in cache
            pages = ModelManager.getCachedPages();
            if (pages.size() == 0) {

                loading = true;
                pages.clear();
                loadPagesFromApi();

            } else {
                dataLoaded = true;
                showPages();
            }
        } else {
            loading = true;
            if (pages != null) pages.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            // Stored entries are removed through ModelManager before the request is made, and
            // onApiResponse stores the new list.
            ModelManager.clearGroupPage(false);
            loadPagesFromApi();
        }
    }

    private void loadPagesFromApi() {
        FacebookClient.getInstance().fetchPages().enqueue(new ApiCallback<PageResponse>(getMainActivity()) {
            @Override
            public void onApiResponse(Call<PageResponse> call, Response<PageResponse> response) {
                // A null response, body or data list adds nothing, but showPages still runs, so an
                // empty list shows the empty message.
                if (response != null && response.body() != null && response.body().getData() != null) {
                    pages.addAll(response.body().getData());
                }
                showPages();
                ModelManager.storeObjects(pages, GroupPageVo.class, null);
            }

            @Override
            public void onApiFailure(Call<PageResponse> call, Throwable throwable) {
                AppLog.logError("");
                loading = false;
            }
        });
    }

    private void showPages() {
        // When the fragment is detached, nothing is drawn and dataLoaded stays unchanged, but
        // loading is still cleared.
        if (isAdded()) {
            // The view work is posted to a Handler on the calling thread's looper rather than run
            // inline.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (pages.size() > 0) {
                        // insertGroupAds receives the list that backs the adapter, so whatever it
                        // changes there is displayed along with the pages.
                        ModelManager.insertGroupAds(getContext(), pages);
                        if (adapter == null) {
                            adapter = new PageAdapter(getContext(), pages);
                            rvGroups.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        tvNoGroup.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                    } else {
                        tvNoGroup.setVisibility(View.VISIBLE);
                        swipeRefresh.setVisibility(View.GONE);
                    }
                }
            });
            dataLoaded = true;
        }
        loading = false;
    }


    @Override
    public int getTitleResId() {
        return R.string.tab_pages;
    }

}
