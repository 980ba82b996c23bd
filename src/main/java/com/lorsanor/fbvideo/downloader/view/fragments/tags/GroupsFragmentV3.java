/*
 * Shows the user's groups in a swipe-to-refresh list. The groups come from the ModelManager cache
 * when it holds any; otherwise they are scraped from the groups web page on a background task.
 * onViewReady sets up the list, starts the first refresh and then attaches the swipe and click
 * listeners. FetchGroupsTask runs scrapeGroups off the main thread and then calls showGroups,
 * which draws either the list or the empty message. The loading flag keeps refreshes from
 * overlapping, and dataLoaded turns later refreshes into full refetches.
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
import com.lorsanor.fbvideo.downloader.model.vo.Picture;
import com.lorsanor.fbvideo.downloader.model.vo.PictureData;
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

public class GroupsFragmentV3 extends BaseFragment {

    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    @BindView(R.id.swipeRefresh)
    MySwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvNoGroup)
    TextView tvNoGroup;

    /**
     * Created by the first showGroups that has entries and reused afterwards, so later updates
     * only notify it.
     */
    private GroupAdapter adapter;
    private ArrayList<GroupPageVo> groups;

    /**
     * Set just before each FetchGroupsTask starts and cleared at the end of showGroups; while it
     * is true, onRefreshRequested returns at once.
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
        tvNoGroup.setText(getString(R.string.no_group));
    }


    private void initData() {
        groups = new ArrayList<>();
        loading = false;
        onRefreshRequested();
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The layout's own spinner stops straight away, and the fetch task shows progress
                // through showWaiting instead.
                swipeRefresh.setRefreshing(false);
                onRefreshRequested();
            }
        });
        rvGroups.addOnItemTouchListener(new RecyclerItemClickListener(getMainActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The clicked entry is wrapped with Parceler and sent with its name as the title,
                // so the detail screen receives both under these two keys.
                bundle.putParcelable("BUNDLE_GROUP_PAGE", Parcels.wrap(groups.get(position)));
                bundle.putString("FRAGMENT_TITLE", groups.get(position).getName());
                getMainActivity().openGroupPageDetail(bundle);
            }
        }));
    }

    @Override
    public void onRefreshRequested() {

        if (loading) {
            return;
        }

        // Without a network only a toast is shown and both flags keep their values, so cached
        // groups are not shown either.
        if (!AppUtil.isNetworkAvailable(getContext())) {
            showToast(getString(R.string.message_network));
            return;
        }

        // When dataLoaded is false, the cached groups are shown and only an empty cache triggers a
        // fetch. Once it is true, every refresh wipes both the list and the stored groups and
        // fetches again.
        if (!dataLoaded) {
            //check if exists in cache
            groups = ModelManager.getCachedGroups();
            // For example, a first call with three cached groups sets dataLoaded and shows them
            // without fetching; the next swipe takes the else branch below and scrapes anew.
            if (groups.size() == 0) {

                loading = true;
                groups.clear();
                new FetchGroupsTask().execute();

            } else {
                dataLoaded = true;
                showGroups();

            }
        } else {
            loading = true;
            if (groups != null) groups.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            // The stored groups are removed before refetching, and scrapeGroups stores the new
            // ones when it finishes.
            ModelManager.clearGroupPage(true);
            new FetchGroupsTask().execute();
        }

    }

    private void showGroups() {
        // When the fragment is detached, nothing is drawn and dataLoaded stays unchanged. Loading
        // is still cleared so that a later refresh can run.
        if (isAdded()) {
            // The view work is posted to a Handler on this thread's looper, so it runs in a later
            // message, after dataLoaded and loading below have been updated.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (groups.size() > 0) {
                        // insertGroupAds receives the same list that backs the adapter, so
                        // whatever it changes there is displayed along with the groups.
                        ModelManager.insertGroupAds(getContext(), groups);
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
            dataLoaded = true;
        }
        loading = false;
    }


    @Override
    public int getTitleResId() {
        return R.string.tab_setting;
    }


    /**
     * Runs scrapeGroups on a background thread while the waiting indicator is shown; the returned
     * string is a fixed marker that nothing inspects.
     */
    class FetchGroupsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showWaiting(true);
        }

        @Override
        protected String doInBackground(String... params) {
            scrapeGroups();

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            onFetchDone(result);
        }

        protected void onFetchDone(String result) {
            showGroups();
            dismissWaitingDialog();
        }
    }

    // Reads the user's groups from the groups web page and caches them.
    private void scrapeGroups() {
        try {
            Document document = AppUtil.fetchDocument("https://www.facebook.com/groups/?category=groups");
            Elements links = document.getElementsByClass("_4-jy");

            for (Element element : links) {
                // Only matched elements that carry an href, on themselves or inside them, become
                // groups; all others are skipped.
                if (element.getElementsByAttribute("href") != null && element.getElementsByAttribute("href").size() != 0) {


                    String imageUrl = "";
                    // If there is no img, first() returns null and the resulting exception is
                    // swallowed, so the image URL stays empty.
                    try {
                        imageUrl = element.getElementsByTag("img").first().attr("src");
                    } catch (Exception e) {
                    }
                    // The group id is whatever VideoFileUtil.getFileNameFromPath returns for the
                    // first href value found.
                    String groupId = VideoFileUtil.getFileNameFromPath(element.getElementsByAttribute("href").first().attr("href"));

                    GroupPageVo group = new GroupPageVo();
                    group.realmSet$id(groupId);
                    // Elements.text() joins the text of every element with that class, so several
                    // matches give one combined name.
                    group.realmSet$name(element.getElementsByClass("_266w").text());


                    PictureData pictureData = new PictureData();
                    pictureData.setUrl(imageUrl);
                    Picture picture = new Picture();
                    picture.setData(pictureData);

                    group.realmSet$picture(picture);
                    groups.add(group);
                }

            }

        } catch (IOException e) {
            // A failed page fetch is only logged, and execution falls through to the store step
            // with whatever was collected, possibly nothing.
            AppLog.logDebug("TAG", " Exception " + e);
        }

        ModelManager.storeObjects(groups, GroupPageVo.class, null);
    }

}
