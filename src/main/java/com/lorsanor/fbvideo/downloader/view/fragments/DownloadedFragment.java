/*
 * Lists the downloaded videos, with sorting, a multi-select delete mode and a popup of per-item
 * actions (play, details, rename, share, delete). onViewReady binds the views, sets up state and
 * calls loadVideos. Its ModelManager callback refills the `videos` list, creates the VideoAdapter
 * once and redraws. Selection lives on each VideoVo as its prepareDeleting flag, and selectedCount
 * is recounted from those flags to label the bottom delete bar. Event-bus handlers reload the list
 * after a download, or drop one entry after a deletion.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.OnClick;

import com.github.clans.fab.FloatingActionMenu;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.listener.DataCallback;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.ShareUtils;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.view.adapter.VideoAdapter;
import com.lorsanor.fbvideo.downloader.view.customview.MySwipeRefreshLayout;
import com.lorsanor.fbvideo.downloader.view.dialogs.ConfirmDialog;
import com.lorsanor.fbvideo.downloader.view.dialogs.RenameDialog;
import com.lorsanor.fbvideo.downloader.view.dialogs.VideoDetailDialog;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import org.parceler.Parcels;

import java.io.File;
import java.util.ArrayList;

public class DownloadedFragment extends BaseFragment {

    private TextView noVideoText;
    private RecyclerView videoList;
    private VideoAdapter videoAdapter;
    private LinearLayoutManager layoutManager;
    private FloatingActionMenu actionMenu;

    private LinearLayout deleteLayout;
    private TextView deleteText;
    private TextView deleteStatusText;

    private MySwipeRefreshLayout swipeRefresh;

    /**
     * True while the delete bar is shown. A tap on a row then toggles that row's selection instead
     * of opening the detail screen.
     */
    private boolean deleteMode;
    /**
     * State of the select-all toggle in the delete bar. setDeleteMode(false) always resets it to
     * false.
     */
    private boolean allSelected;

    private ArrayList<VideoVo> videos;

    /**
     * Holds the dy of the previous scroll event, not a scroll position. The next event compares
     * its own dy against it.
     */
    private int lastScrollY;
    /**
     * 0 sorts by date, 1 by size and 2 by name, matching the sort buttons. It starts from the
     * stored preference and is passed to ModelManager on every load.
     */
    private int sortOption;

    /**
     * Count of rows marked for deletion, leaving out entries whose id is the literal checked in
     * updateSelectedCount. onClickTvDelete refuses to continue while it is 0.
     */
    private int selectedCount = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_downloaded;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Views are bound before initData because loadVideos' callback reaches videoList,
        // noVideoText and swipeRefresh.
        bindViews();
        initData();
        setListeners();
    }

    private void bindViews() {
        noVideoText = findView(R.id.tvNoVideo);
        videoList = findView(R.id.rvVideos);
        actionMenu = findView(R.id.fam);
        deleteLayout = findView(R.id.layoutDelete);
        deleteText = findView(R.id.tvDelete);
        deleteStatusText = findView(R.id.tvDeleteStatus);
        swipeRefresh = findView(R.id.swipeRefresh);

        videoList.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        videoList.setLayoutManager(layoutManager);
    }

    private void initData() {
        // The list must exist before loadVideos runs, since its callback clears it and adds to it.
        videos = new ArrayList<>();
        sortOption = preferences.getSortingOption();
        deleteMode = false;
        allSelected = false;
        lastScrollY = 0;

        loadVideos(false);
    }

    private void setListeners() {
        // Register to event bus
        EventDispatcher.MANAGER.register(this);

        actionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenu.toggle(true);
            }
        });
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the menu is open it is left alone. Example: previous dy 3 and now 8 hides
                // the menu; a following dy of 2 shows it again.
                if (!actionMenu.isOpened()) {
                    if (dy > lastScrollY) {
                        actionMenu.hideMenu(true);
                    } else if (dy < lastScrollY) {
                        actionMenu.showMenu(true);
                    }
                }
                lastScrollY = dy;
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Delete mode is left first, so every selection mark is cleared before the list is
                // fetched again.
                setDeleteMode(false);
                loadVideos(true);
            }
        });
    }

    @Override
    public void onAccountChanged() {
        super.onAccountChanged();
        // A null `videos` means onViewReady has not run, so there is nothing to refill yet.
        if (videos != null) loadVideos(false);
    }

    @Override
    public void onRestore(Bundle bundle) {
        super.onRestore(bundle);
        // Only redraws from the current list when the restored bundle sets this flag; no new data
        // is fetched.
        if(bundle.getBoolean("BUNDLE_IS_VIDEOS_UPDATED")) refreshList();
    }

    @OnClick(R.id.fabDelete)
    public void onClickDelete(){
        actionMenu.toggle(true);
        setDeleteMode(true);
    }

    /**
     * Each sort button closes the menu, then setSortOption stores the choice and reloads: size is
     * 1, date is 0, name is 2.
     */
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

    @OnClick(R.id.tvDeleteStatus)
    public void onClickDeleteStatus(){
        // Makes sure the bar is showing, then flips select-all and writes the new value to every
        // item through setAllSelected.
        setDeleteMode(true);
        allSelected = !allSelected;
        setAllSelected(allSelected);
        if (!allSelected) {
            deleteStatusText.setText(R.string.select_all);
        } else {
            deleteStatusText.setText(R.string.unselect_all);
        }
    }

    @OnClick(R.id.tvDelete)
    public void onClickTvDelete(){
        // With nothing marked, only a warning toast is shown and no dialog opens.
        if (selectedCount == 0) {
            showToastRes(R.string.delete_warning);
        } else {
            confirmDelete();
        }
    }

    @OnClick(R.id.tvCancelDelete)
    public void onClickTvCancelDelete(){
        setDeleteMode(false);
    }

    public void loadVideos(boolean isRefresh) {
        ModelManager.getDownloadedVideo(getMainActivity(), sortOption, new DataCallback() {
            @Override
            public void onResult(Object... data) {
                // Clearing and refilling keeps the same list object that was passed to the
                // adapter, so a redraw picks up the new rows.
                videos.clear();
                videos.addAll((ArrayList) data[0]);

                // The refilled list goes to ModelManager.insertVideoOfflineAds before the adapter
                // is set up, so any change it makes to the list is drawn.
                ModelManager.insertVideoOfflineAds(getContext(), videos);
                setupAdapter();
                // The wait dialog and the refresh spinner are hidden 500 ms after the data
                // arrives, not at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 500);
            }
        });
    }

    private void setupAdapter() {
        // Returns when the fragment is detached from its activity, or before initData has created
        // the list.
        if (!isAdded() || videos == null) return;

        // The adapter is built only on the first load. Later loads fall through to refreshList.
        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter(getActivity(), videos, new VideoAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(int position) {
                    if (deleteMode) {
                        // Flips this row's mark, recounts for the bar label and redraws only this
                        // row.
                        videos.get(position).setPrepareDeleting(!videos.get(position).isPrepareDeleting());
                        updateSelectedCount();
                        videoAdapter.notifyItemChanged(position);
                    } else {
                        Bundle bundle = new Bundle();
                        // The video is wrapped with Parceler under "BUNDLE_VIDEO" and
                        // VideoDetailFragment is opened through openAdThen.
                        bundle.putParcelable("BUNDLE_VIDEO", Parcels.wrap(videos.get(position)));
                        openAdThen(VideoDetailFragment.class, bundle);
                    }
                }

                @Override
                public void onMenuClick(final int position, View view) {
                    PopupMenu popupMenu = new PopupMenu(getMainActivity(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.popup_downloaded_video, popupMenu.getMenu());
                    popupMenu.show();

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.popup_option_delete:
                                    // The popup's dismiss handler has already left delete mode and
                                    // cleared every mark. After confirmation (choice 0), this row
                                    // is therefore normally the only one marked when
                                    // deleteSelectedVideos runs.
                                    new ConfirmDialog(getContext(), R.string.delete_confirm, new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onChoice(int which) {
                                            if (which == 0) {
                                                videos.get(position).setPrepareDeleting(true);
                                                deleteSelectedVideos();
                                            }
                                        }
                                    }).show();
                                    break;
                                case R.id.popup_option_details:
                                    new VideoDetailDialog(getContext(), videos.get(position)).show();
                                    break;
                                case R.id.popup_option_play:
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("BUNDLE_VIDEO", Parcels.wrap(videos.get(position)));
                                    openAdThen(VideoDetailFragment.class, bundle);
                                    break;
                                case R.id.popup_option_rename:
                                    new RenameDialog(getContext(), videos.get(position).getDownloadedName(), new RenameDialog.OnRenameListener() {
                                        @Override
                                        public void onRename(String name) {
                                            ModelManager.renameVideo(videos.get(position), name, new RealmChangeListener() {
                                                @Override
                                                public void onChange(Object data) {
                                                    // The row redraw is posted to a later message after
                                                    // the rename listener fires, and is skipped if the
                                                    // fragment has been detached by then.
                                                    new Handler().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (isAdded()) videoAdapter.notifyItemChanged(position);
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }).show();

                                    break;
                                case R.id.popup_option_share:
                                    ShareUtils.shareVideo(getContext(), videos.get(position));
                                    break;
                            }
                            // Returning true reports every menu click as handled, including ids
                            // not listed.
                            return true;
                        }
                    });

                    popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu popupMenu) {
                            // Closing the popup, whatever option was chosen, ends delete mode and
                            // clears all selection marks.
                            setDeleteMode(false);
                        }
                    });
                }
            });
            videoList.setAdapter(videoAdapter);
        }

        refreshList();
    }

    @Subscribe
    public void onDownloaded(EventDispatcher.DownloadedListEvent event) {
        // The reload is posted through a Handler, so it runs as a later message on the thread that
        // delivered the event.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadVideos(false);
            }
        });
    }

    @Subscribe
    public void onVideoDeleted(final EventDispatcher.DeleteVideoEvent event) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // A null value names no single video. deleteSelectedVideos posts null, so this
                // fragment ignores its own broadcast here.
                if (event.getValue() == null) return;
                int index=-1;
                for (int i = 0; i<videos.size();i++) {
                    // Removes at most one entry per event: the first one that is no longer valid
                    // or whose id matches the event value.
                    if (!videos.get(i).isValid() || videos.get(i).getVideoId().equals(event.getValue())) {
                        index = i;
                        break;
                    }
                }
                if(index>=0){
                    videos.remove(index);
                    refreshList();
                }
            }
        });
    }

    public void setSortOption(int sortOption) {
        this.sortOption = sortOption;
        // The choice is stored through the same preference that DownloadingFragment reads and
        // writes.
        preferences.updateSortingOption(this.sortOption);
        loadVideos(false);
    }

    public void setDeleteMode(boolean enabled) {
        this.deleteMode = enabled;
        videoAdapter.setSelectionMode(deleteMode);
        // Leaving delete mode unmarks every item through setAllSelected(false).
        if (!deleteMode) setAllSelected(false);

        if (deleteMode) {
            // The slide-in animation plays only when the bar was hidden, so repeat calls such as
            // those from select-all do not replay it.
            if (deleteLayout.getVisibility() != View.VISIBLE) {
                deleteLayout.setVisibility(View.VISIBLE);
                deleteLayout.clearAnimation();

                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.show_from_bottom);
                deleteLayout.setAnimation(animation);
                animation.start();
            }
        } else {
            deleteLayout.setVisibility(View.GONE);
            deleteLayout.clearAnimation();
            allSelected = false;
            deleteStatusText.setText(R.string.select_all);
        }
    }

    public void setAllSelected(final boolean isAllSelected) {
        this.allSelected = isAllSelected;
        // The marks are written inside a transaction on the default Realm instance, which is
        // closed right after. The loop reads the field allSelected, set from the parameter just
        // above.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (VideoVo videoVo : videos) {
                    videoVo.setPrepareDeleting(allSelected);
                }
            }
        });
        realm.close();
        // Recounts before redrawing, so the bar label matches the new marks.
        updateSelectedCount();
        videoAdapter.notifyDataSetChanged();
    }

    public void updateSelectedCount() {
        selectedCount = 0;
        for (VideoVo video : videos) {
            // Entries whose id equals this literal are never counted. Example: three marked rows,
            // one of them with that id, give a count of 2.
            if (video.isPrepareDeleting() && !video.getVideoId().equals("^!@$%")) {
                selectedCount++;
            }
        }
        showSelectedCount(selectedCount);
    }

    private void showSelectedCount(final int count) {
        // The label update is posted to run as a later message on this thread's Handler.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    // The count fills the format string R.string.delete_; at 0 the plain label
                    // R.string.delete is used instead.
                    deleteText.setText(String.format(getString(R.string.delete_), count));
                } else {
                    deleteText.setText(R.string.delete);
                }
            }
        });
    }

    public void confirmDelete() {
        new ConfirmDialog(getContext(), R.string.delete_confirm, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onChoice(int which) {
                // Choice 0 confirms; any other choice leaves everything as it was.
                if (which == 0) {
                    deleteSelectedVideos();
                }
            }
        }).show();
    }

    public void deleteSelectedVideos() {
        ArrayList<VideoVo> newVideos = new ArrayList<>();

        // Marked rows have their file removed from disk when it exists. Rows with the literal id
        // are dropped from the list without touching any file. All other rows are kept.
        for (VideoVo video : videos) {
            if (video.isPrepareDeleting() || video.getVideoId().equals("^!@$%")) {
                if(!video.getVideoId().equals("^!@$%")) {
                    File filePath = new File(VideoFileUtil.getDownloadFilePath(video));
                    if (filePath != null && filePath.exists()) {
                        filePath.delete();
                    }
                }
            } else {
                newVideos.add(video);
            }
        }
        // ModelManager.removeDownloadedVideo receives the list as it was before trimming. The kept
        // rows are then copied back into the same list object.
        ModelManager.removeDownloadedVideo(videos);
        videos.clear();
        videos.addAll(newVideos);
        // insertVideoOfflineAds runs again on the trimmed list, just as after a load.
        ModelManager.insertVideoOfflineAds(getContext(), videos);
        showSelectedCount(0);
        refreshList();

        // The null value tells bus listeners that no single id is meant.
        EventDispatcher.MANAGER.postUpdateDeleteVideoEvent(null);
    }

    public void refreshList() {
        // Runs on the UI thread because callers include bus handlers and ModelManager callbacks.
        // Example: after the last video is deleted the size is 0, so the empty text shows and the
        // list hides.
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videos.size() == 0) {
                    noVideoText.setVisibility(View.VISIBLE);
                    videoList.setVisibility(View.GONE);
                } else {
                    noVideoText.setVisibility(View.GONE);
                    videoList.setVisibility(View.VISIBLE);
                }

                videoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }
}
