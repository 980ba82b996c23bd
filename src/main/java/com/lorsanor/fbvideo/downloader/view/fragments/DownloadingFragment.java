/*
 * Shows active downloads through a DownloadingAdapter, with start-all, pause-all and three sort
 * buttons in a floating menu. onViewReady binds the views, reads the stored sort option, registers
 * on the event bus and builds the adapter, in that order. updateEmptyState, called from
 * setupAdapter, needs the views already bound. Sorting, start and pause are handed to the
 * DownloadManager singleton, after which the list is redrawn. Bus events with a true value recheck
 * whether the empty text or the list is shown.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.github.clans.fab.FloatingActionMenu;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.listener.DownloadActionListener;
import com.lorsanor.fbvideo.downloader.view.adapter.DownloadingAdapter;
import com.squareup.otto.Subscribe;

public class DownloadingFragment extends BaseFragment {

    private TextView noVideoText;
    private RecyclerView recyclerView;
    private DownloadingAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FloatingActionMenu actionMenu;

    /**
     * 0 is date, 1 is size and 2 is name, matching the sort buttons. It is the same stored
     * preference that DownloadedFragment uses.
     */
    private int sortOption;

    @Override
    protected void onViewReady() {
        super.onViewReady();
        bindViews();
        initData();
        setListeners();
        setupAdapter();
    }

    private void bindViews() {
        noVideoText = findView(R.id.tvNoVideo);
        recyclerView = findView(R.id.rvVideos);
        actionMenu = findView(R.id.fam);

        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initData() {
        sortOption = preferences.getSortingOption();
    }

    private void setListeners() {
        // Register to event bus
        EventDispatcher.MANAGER.register(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down hides the menu and scrolling up shows it; no movement leaves it
                // as it is.
                if (!actionMenu.isOpened()) {
                    if (dy > 0) {
                        actionMenu.hideMenu(true);
                    } else if (dy < 0) {
                        actionMenu.showMenu(true);
                    }
                }
            }
        });
    }

    @OnClick(R.id.fabStartAll)
    public void onClickStartAll(){
        actionMenu.toggle(true);
        controlAllDownloads(0);
    }

    @OnClick(R.id.fabPauseAll)
    public void onClickPauseAll(){
        actionMenu.toggle(true);
        controlAllDownloads(1);
    }

    @OnClick(R.id.fabSortSize)
    public void onClickSortBySize(){
        actionMenu.toggle(true);
        setSortOption(1);
    }

    @OnClick(R.id.fabSortDate)
    public void onClickSortByDate(){
        actionMenu.toggle(true);
        setSortOption(0);
    }

    @OnClick(R.id.fabSortName)
    public void onClickSortByName(){
        actionMenu.toggle(true);
        setSortOption(2);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_downloading;
    }

    private void setupAdapter() {
        // Returns while detached from the activity. The adapter is created only once; later calls
        // just recheck the empty state.
        if (!isAdded()) return;

        if (adapter == null) {
            adapter = new DownloadingAdapter(getMainActivity(), new DownloadActionListener() {
                @Override
                public void onActionSelected(int position, int action) {
                    // Only action 1 is handled, by starting the storage permission check; every
                    // other action is ignored.
                    switch (action) {
                        case 1:
                            requestStoragePermission();
                            break;
                        default:
                            break;
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        updateEmptyState();
    }

    @Subscribe
    public void onUpdateDownloadingListEvent(final EventDispatcher.DownloadingListEvent event) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Only a true event value triggers the recheck; false is ignored.
                if(event.getValue()) updateEmptyState();
            }
        });
    }

    private void requestStoragePermission() {
        boolean permissionGranted = ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!permissionGranted) {
            // The request goes through the activity, so the result arrives at the activity's
            // permission callback, not this fragment. 112 is the request code passed along.
            ActivityCompat.requestPermissions(getMainActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        } else {
            // When the permission is already granted, only a toast is shown.
            showToastRes(R.string.message_download_permission);
        }
    }

    public void setSortOption(int sortOption){
        this.sortOption = sortOption;
        preferences.updateSortingOption(sortOption);
        // The ordering itself is set on DownloadManager; this fragment only persists the choice
        // and redraws.
        DownloadManager.getInstance().setSortingOption(this.sortOption);
        adapter.notifyDataSetChanged();
    }

    /**
     * 0 calls startAll and 1 calls pauseAll. Any other value changes nothing but still redraws.
     */
    public void controlAllDownloads(int action) {
        switch (action) {
            case 0:
                DownloadManager.getInstance().startAll();
                break;
            case 1:
                DownloadManager.getInstance().pauseAll();
                break;
        }

        adapter.notifyDataSetChanged();
    }

    public void updateEmptyState() {
        // The adapter's item count alone decides whether the empty text or the list is shown.
        if (adapter.getItemCount() == 0) {
            noVideoText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noVideoText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }
}
