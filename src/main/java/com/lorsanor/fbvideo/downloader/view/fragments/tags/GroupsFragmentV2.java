/*
 * Builds the group list by fetching a page, taking each link whose href contains "groups", and
 * requesting a detail page per group with the stored access token; the parsed groups are cached
 * with storeObjects. On the first load onRefreshRequested tries the cache. Later refreshes clear
 * the cache and the list and run FetchGroupsTask. The task fetches in doInBackground, then
 * updateGroupList shows the result and the waiting dialog is closed on the main thread. The
 * loading flag blocks overlapping loads and is cleared in updateGroupList, and insertGroupAds runs
 * in the posted display step each time a non-empty list is shown.
 */
package com.lorsanor.fbvideo.downloader.view.fragments.tags;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.listener.RecyclerItemClickListener;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.view.adapter.GroupAdapter;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;
import com.lorsanor.fbvideo.downloader.view.fragments.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.parceler.Parcels;

public class GroupsFragmentV2 extends BaseFragment {
    @BindView(R.id.rvGroups) RecyclerView rvGroups;
    @BindView(R.id.swipeRefresh) MySwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvNoGroup) TextView tvNoGroup;

    private ArrayList<GroupPageVo> groups;
    private GroupAdapter adapter;
    /**
     * True while a FetchGroupsTask load is pending; updateGroupList clears it.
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

        this.onRefreshRequested();
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; FetchGroupsTask shows its own waiting dialog
                // instead.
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
        // check if we are busy or have no network
        if (loading) {
            return;
        }

        // Without a network it shows a toast and returns before setting loading, so nothing is
        // left blocked.
        if (!AppUtil.isNetworkAvailable(getContext())) {
            showToast(getString(R.string.message_network));
            return;
        }

        // updateGroupList sets dataLoaded once a list is shown, so the cache is checked only
        // before then.
        if (!dataLoaded) {
            // check groups from cache first
            groups = ModelManager.getCachedGroups();
            if (groups.size() == 0) {
                // fetch groups from server
                loading = true;
                // clear old list
                if (this.groups != null) {
                    this.groups.clear();
                }

                new FetchGroupsTask().execute();
            } else {
                // Marking the data as loaded here sends the next refresh into the clearing branch.
                dataLoaded = true;
                updateGroupList();
            }
        } else {
            // fetch groups from server
            loading = true;
            // clear old list
            if (this.groups != null) {
                this.groups.clear();
            }
            // Empties the visible list and the cached group pages before the new fetch, so old
            // groups are neither shown nor mixed into the new result.
            if (adapter != null) adapter.notifyDataSetChanged();
            // clear old groups
            ModelManager.clearGroupPage(true);
            // fetch new groups
            new FetchGroupsTask().execute();
        }
    }

    private void updateGroupList() {
        if (isAdded()) {
            // Runs on this thread's looper. Entries from insertGroupAds are added only when groups
            // is non-empty, and again on each display.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (groups.size() > 0) {
                        // insert ads in list
                        ModelManager.insertGroupAds(getContext(), groups);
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
        // Cleared even if the fragment is detached, so a later refresh can run.
        loading = false;
    }

    @Override
    public int getTitleResId() {
        return R.string.tab_setting;
    }

    // load all groups
    class FetchGroupsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work starts.
            showWaiting(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            // fetch groups from network
            fetchGroupsFromNetwork();

            // The groups reach onPostExecute through the fragment's list, not through this value.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // update ui
            updateGroupList();
            // close the waiting dialog
            dismissWaitingDialog();
        }
    }

    /**
     * Called from doInBackground, so it blocks on network I/O off the main thread and fills groups
     * directly.
     */
    private void fetchGroupsFromNetwork() {
        String fbGroupPageUrl;

        try {
            // get the document
            Document doc = AppUtil.fetchDocument(AppConstants.CONFIG_KEY_8);
            // Every element whose href contains "groups" is selected, and each one leads to its
            // own detail request.
            Elements elements = doc.getElementsByAttributeValueContaining("href", "groups");
            String groupId;
            GroupPageVo groupPage;

            // Elements with no href attribute in themselves or their descendants are skipped.
            for (Element element : elements) {
                // check valid element
                if (element.getElementsByAttribute("href") == null ||
                        element.getElementsByAttribute("href").size() == 0) {
                    continue;
                }

                // The first href found is passed through getFileNameFromPath to get the group id,
                // which fills the URL template along with the access token from preferences.
                groupId = VideoFileUtil.getFileNameFromPath(element.getElementsByAttribute("href").first().attr("href"));
                // fetch group information
                fbGroupPageUrl = AppConstants.CONFIG_KEY_9.replace("{groupId}", groupId)
                        .replace("{access_token}", preferences.getFacebookAccessToken());

                // add to list
                try {
                    // Reuses doc for the detail response; the loop already holds the listing's
                    // elements, so they are not lost.
                    doc = AppUtil.fetchDocument(fbGroupPageUrl);
                    AppLog.logError("group detail = " + doc.body().text());

                    // getGroupInfo parses the body text, and a null result is left out of the
                    // list.
                    groupPage = ModelManager.getGroupInfo(doc.body().text());
                    if (groupPage != null) {
                        groups.add(groupPage);
                    }
                } catch (IOException e) {
                    // A failed detail request is logged and the loop goes on with the next
                    // element.
                    AppLog.logException("", e);
                }
            }
        } catch (IOException e) {
            // If the listing page fails, no groups are added, but the list is still stored below.
            AppLog.logDebug("TAG", " Exception " + e);
        }

        // Whatever was collected is stored, so an empty result is cached as well.
        ModelManager.storeObjects(groups, GroupPageVo.class, null);
    }
}
