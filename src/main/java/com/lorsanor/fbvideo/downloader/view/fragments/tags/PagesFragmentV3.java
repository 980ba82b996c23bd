/*
 * Fills a swipe-to-refresh list by scraping ids on a background task, then requesting each id's
 * details and showing the results through GroupAdapter. onViewReady sets up the list, starts the
 * first load and then attaches the listeners. Every refresh empties the list and starts a new
 * FetchPagesTask; when the task completes it calls showPages and dismisses the waiting indicator.
 * The loading flag is set before each task and cleared in showPages, and refreshes that arrive
 * while it is set are dropped.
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

/**
 * Scrapes ids from a listing page and then loads each entry's details one request at a time.
 * Neither the cache nor dataLoaded is consulted when loading.
 */
@Deprecated
public class PagesFragmentV3 extends BaseFragment {

    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    @BindView(R.id.swipeRefresh)
    MySwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvNoGroup)
    TextView tvNoGroup;

    private GroupAdapter adapter;
    /**
     * Filled by scrapePages from the background task and displayed by the adapter; clicked
     * positions index into it.
     */
    private ArrayList<GroupPageVo> pages;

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
        pages = new ArrayList<>();
        loading = false;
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
                bundle.putParcelable("BUNDLE_GROUP_PAGE", Parcels.wrap(pages.get(position)));
                bundle.putString("FRAGMENT_TITLE", pages.get(position).getName());
                getMainActivity().openGroupPageDetail(bundle);
            }
        }));
    }

    @Override
    public void onRefreshRequested() {

        // A refresh that arrives during a running task is ignored, not queued.
        if (loading) {
            return;
        }

        loading = true;
        // The list is emptied and the adapter notified before the task starts, so old entries
        // disappear as soon as a refresh begins.
        pages.clear();
        if (adapter != null) adapter.notifyDataSetChanged();

        new FetchPagesTask().execute();

    }

    private void showPages() {
        // When the fragment is detached, nothing is drawn and dataLoaded keeps its value, but
        // loading is still cleared so that later refreshes can run.
        if (isAdded()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // No ad entries are inserted here, so the adapter receives only the scraped
                    // pages.
                    if (pages.size() > 0) {
                        if (adapter == null) {
                            adapter = new GroupAdapter(getContext(), pages);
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


    /**
     * Scrapes on a background thread while the waiting indicator is shown; the "Executed" result
     * only reaches onFetchDone, which does not use it.
     */
    class FetchPagesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showWaiting(true);
        }

        @Override
        protected String doInBackground(String... params) {
            scrapePages();

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            onFetchDone(result);
        }

        protected void onFetchDone(String result) {
            showPages();
            dismissWaitingDialog();
        }
    }


    // Collects the ids from the listing page, then loads each entry's details.
    private void scrapePages() {
        try {
            Document document;
            document = AppUtil.fetchDocument(AppConstants.CONFIG_KEY_10);

            Elements links = document.getElementsByClass("n br");

            for (Element element : links) {
                // Every matched element must contain an href, because first() is dereferenced here
                // without a check.
                String pageId = VideoFileUtil.getFileNameFromPath(element.getElementsByAttribute("href").first().attr("href"));

                // The id and the stored access token replace every {groupId} and {access_token}
                // placeholder in the template; for instance, an id of 42 fills each {groupId}.
                String detailUrl = AppConstants.CONFIG_KEY_9.replace("{groupId}", pageId).replace("{access_token}", preferences.getFacebookAccessToken());

                // A failed detail fetch is swallowed and the loop moves on to the next id. For
                // example, with five ids where the second fetch fails and the fourth parses to
                // null, three pages are added.
                try {
                    document = AppUtil.fetchDocument(detailUrl);
                    AppLog.logError("group detail = " + document.body().text());
                    // ModelManager.getGroupInfo parses the body text of the detail response, and a
                    // null result is dropped.
                    GroupPageVo groupPage = ModelManager.getGroupInfo(document.body().text());
                    if (groupPage != null) pages.add(groupPage);

                } catch (IOException e) {
                }
            }

        } catch (IOException e) {
            // If the listing itself cannot be fetched, the list stays empty, since it was cleared
            // before the task started, and showPages shows the empty message.
            AppLog.logDebug("TAG", " Exception " + e);
            e.printStackTrace();
        }
    }


    @Override
    public int getTitleResId() {
        return R.string.tab_setting;
    }

}
