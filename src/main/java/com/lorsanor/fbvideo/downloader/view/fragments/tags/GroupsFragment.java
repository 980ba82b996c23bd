/*
 * Loads the user's groups with one API request, adds entries through insertGroupAds, and shows
 * them in a list whose rows open a group detail screen; pull-to-refresh repeats the load.
 * onRefreshRequested clears the shared groups list, and the response callback refills it and hands
 * off to updateGroupList. The loading flag keeps only one request in flight: it is set before the
 * request and cleared by updateGroupList or by the failure callback. updateGroupList creates the
 * adapter on the first non-empty result and only notifies it after that, and it switches to the
 * empty-state text when the list is empty.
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
import com.lorsanor.fbvideo.downloader.model.response.GroupResponse;
import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.view.adapter.GroupAdapter;
import com.lorsanor.fbvideo.downloader.view.fragments.BaseFragment;

import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class GroupsFragment extends BaseFragment {
    @BindView(R.id.rvGroups) RecyclerView rvGroups;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvNoGroup) TextView tvNoGroup;

    private ArrayList<GroupPageVo> groups;
    private GroupAdapter adapter;
    /**
     * True from sending a request until its response or failure has been handled.
     */
    private boolean loading;

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // init list
        setupRecycler();

        // load groups
        initData();

        // handle list and view actions
        setupListeners();
    }

    private void setupRecycler() {
        rvGroups.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGroups.setHasFixedSize(false);

        // ui
        tvNoGroup.setText(getString(R.string.no_group));
    }

    private void initData() {
        this.groups = new ArrayList<>();
        this.loading = false;

        // groups and loading must be set before this first load, since onRefreshRequested reads
        // both.
        this.onRefreshRequested();
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is turned off at once, while the request continues without it.
                swipeRefresh.setRefreshing(false);
                onRefreshRequested();
            }
        });

        // add click listeners
        rvGroups.addOnItemTouchListener(new RecyclerItemClickListener(getMainActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // show new videos fragment
                Bundle bundles = new Bundle();
                // Positions index groups directly, so rows added by insertGroupAds are indexed the
                // same way as fetched ones.
                bundles.putParcelable("BUNDLE_GROUP_PAGE", Parcels.wrap(groups.get(position)));
                bundles.putString("FRAGMENT_TITLE", groups.get(position).getName());
                getMainActivity().openGroupPageDetail(bundles);
            }
        }));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_group_page;
    }

    @Override
    public void onRefreshRequested() {
        // While a request is in flight, further refreshes do nothing until updateGroupList or a
        // failed request clears the flag.
        if (loading) {
            return;
        }

        loading = true;
        // clear old groups
        if (this.groups != null) {
            this.groups.clear();
        }
        // Redraws the now empty list so old rows disappear while the request runs.
        if (adapter != null) adapter.notifyDataSetChanged();

        FacebookClient.getInstance().fetchGroups().enqueue(new ApiCallback<GroupResponse>(getMainActivity()) {
            @Override
            public void onApiResponse(Call<GroupResponse> call, Response<GroupResponse> response) {
                // An empty or missing body still reaches insertGroupAds and updateGroupList, so
                // the empty-state text can be shown.
                if (response != null && response.body() != null && response.body().getData() != null) {
                    // update groups
                    groups.addAll(response.body().getData());
                }

                // add ads to groups
                ModelManager.insertGroupAds(getContext(), groups);

                // update ui
                updateGroupList();
            }

            @Override
            public void onApiFailure(Call<GroupResponse> call, Throwable t) {
                // On failure the groups stay cleared and only the flag is reset, so a later
                // refresh can retry.
                AppLog.logError("");
                loading = false;
            }
        });
    }

    private void updateGroupList() {
        if (isAdded()) {
            // The view changes are deferred to a later message on this thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The size is checked after insertGroupAds has run, so any entries it added
                    // count here.
                    if (groups.size() > 0) {
                        // hide no group text view
                        if (adapter == null) {
                            adapter = new GroupAdapter(getContext(), groups);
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
            // mark as loaded
            dataLoaded = true;
        }
        // Cleared even when the fragment is detached, so a later refresh is not blocked.
        loading = false;
    }

    @Override
    public int getTitleResId() {
        return R.string.tab_setting;
    }
}
