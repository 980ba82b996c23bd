/*
 * Shows one downloaded video in an embedded player with a list of downloaded videos beneath it,
 * from which the user can play, share, rename, inspect or delete entries. onViewReady runs in
 * order: find the views, unwrap the video from the "BUNDLE_VIDEO" argument and start the
 * asynchronous list load, register item clicks, then configure the player. The videos list is read
 * by the adapter's callbacks and by every menu action by position, and index 0 is set to the video
 * in the player. Playback position and sound state go to the fullscreen activity under request
 * code 132 and come back through onActivityResult. Deletions set videosUpdated, which onRefreshed
 * hands back to the previous screen.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.listener.DataCallback;
import com.lorsanor.fbvideo.downloader.listener.RecyclerItemClickListener;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.ShareUtils;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.view.adapter.VideoListAdapter;
import com.lorsanor.fbvideo.downloader.view.activities.VideoPlayerFullscreenActivity;
import com.lorsanor.fbvideo.downloader.view.customview.VideoControllerView;
import com.lorsanor.fbvideo.downloader.view.dialogs.AdDialog;
import com.lorsanor.fbvideo.downloader.view.dialogs.ConfirmDialog;
import com.lorsanor.fbvideo.downloader.view.dialogs.RenameDialog;
import com.lorsanor.fbvideo.downloader.view.dialogs.VideoDetailDialog;

import io.realm.RealmChangeListener;

import java.io.File;
import java.util.ArrayList;

import org.parceler.Parcels;

public class VideoDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG2 = "b";
    /**
     * The video shown in the player; it is replaced when another list entry is played.
     */
    private VideoVo video;
    /**
     * Downloaded videos with the current one prepended; created in loadVideo and filled by its
     * callback, so it stays empty until the load returns.
     */
    private ArrayList<VideoVo> videos;

    private VideoControllerView playerView;
    private RecyclerView recyclerVideos;
    private VideoListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set to true in loadVideo, which runs before setupItemClicks and setupControls read it.
     */
    private boolean singleVideoMode;
    private boolean soundEnabled;
    /**
     * Playback position saved on pause and before going fullscreen, and restored in onResume and
     * onActivityResult.
     */
    private int seekPosition;
    /**
     * Set after a successful delete and passed back through onRefreshed.
     */
    private boolean videosUpdated;

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // initViews must run first because loadVideo and setupControls use playerView and
        // recyclerVideos.
        initViews();
        loadVideo();
        setupItemClicks();
        setupControls();
    }

    private void initViews() {
        recyclerVideos = findView(R.id.rvVideos);
        playerView = findView(R.id.viewPlayer);

        playerView.setToggleZoomIcon(R.mipmap.ic_player_size_max);
        playerView.setBackVisible(false);

        // set up the list of downloaded videos
        recyclerVideos.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerVideos.setLayoutManager(layoutManager);
    }

    private void loadVideo() {
        // The argument holds a Parcels-wrapped VideoVo, and this line needs getArguments() and
        // that key to be present.
        video = Parcels.unwrap(getArguments().getParcelable("BUNDLE_VIDEO"));
        singleVideoMode = true;
        if (singleVideoMode) {
            // check if video is favourite?
            checkFavourite();

            // set up downloaded video list
            videos = new ArrayList<>();

            // Results arrive asynchronously; the list is cleared first so a repeated callback does
            // not duplicate entries.
            ModelManager.getDownloadedVideo(getMainActivity(), preferences.getSortingOption(), new DataCallback() {
                @Override
                public void onResult(Object... results) {
                    videos.clear();
                    videos.addAll((ArrayList<VideoVo>) results[0]);
                    // The current video is placed in front of the downloaded ones before
                    // insertVideoOfflineAds runs, so the top row matches the player.
                    videos.add(0, VideoDetailFragment.this.video);
                    ModelManager.insertVideoOfflineAds(getContext(),videos);
                    refreshVideoList();
                }
            });
        } else {
            playerView.setTopTitle(video.getDownloadedName());
        }
    }

    private void setupControls() {
        // setup player
        setupPlayerActions();
    }

    /**
     * Called again on each switch of video, so each call re-sets the video source, re-registers
     * the callbacks and schedules another auto play.
     */
    private void setupPlayerActions() {
        // Only a video whose progress is 100 has its file path loaded into the player. Otherwise
        // the player keeps whatever it already had.
        if (video.getDownloadProgress() == 100) {
            this.playerView.setVideo(VideoFileUtil.getDownloadFilePath(video), singleVideoMode);
        }

        // set zoom to full screen callback
        this.playerView.setToggleZoomCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing first makes the captured position the point where playback stopped. The
                // fullscreen activity receives the position and the sound flag, and
                // onActivityResult reads them back under the same keys.
                playerView.pause();
                seekPosition = playerView.getCurrentPosition();
                soundEnabled = playerView.isSoundEnabled();
                Bundle bundles = new Bundle();
                // update extra arguments
                bundles.putParcelable("BUNDLE_VIDEO", Parcels.wrap(video));
                bundles.putInt("BUNDLE_VIDEO_SEEK_POSITION", seekPosition);
                bundles.putBoolean("BUNDLE_VIDEO_ENABLE_SOUND", soundEnabled);
                // start intent
                Intent intent = new Intent(getMainActivity(), VideoPlayerFullscreenActivity.class);
                intent.putExtras(bundles);
                // Request code 132 is matched in onActivityResult.
                startActivityForResult(intent, 132);
            }
        });

        // set back button click
        this.playerView.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // set share video callback
        this.playerView.setShareClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareVideo(getContext(), video);
            }
        });

        // auto play
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.play();
                playerView.unmute();
            }
        }, 100);
    }

    /**
     * open the clicked video in a new detail fragment
     */
    private void setupItemClicks() {
        // List taps are registered only outside single-video mode, and loadVideo sets that mode
        // before this runs.
        if (!singleVideoMode) {
            recyclerVideos.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Bundle bundles = new Bundle();
                            // load new video dynamically
                            bundles.putParcelable("BUNDLE_VIDEO", Parcels.wrap(videos.get(position)));
                            openAdThen(VideoDetailFragment.class, bundles);
                        }
                    }));
        }
    }
    
    // create the list adapter or refresh the existing one

    private void refreshVideoList() {
        // Called from an asynchronous callback, so it does nothing if the fragment is detached or
        // the list was never created.
        if (isAdded() && videos != null) {
            if (adapter == null) {
                // The adapter is built once with the list; later calls only notify it.
                adapter = new VideoListAdapter(
                        getActivity(),
                        videos,
                        new VideoListAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Replaces slot 0 with the chosen video instead of moving it, so
                                // the list size stays the same and positions held by other
                                // handlers still point at the same rows. For example, [A, B, C]
                                // with a tap on position 2 gives [C, B, C]. Only row 0 is redrawn.
                                video = videos.get(position);
                                videos.remove(0);
                                videos.add(0, video);
                                setupControls();
                                // update list
                                adapter.notifyItemChanged(0);
                            }

                            @Override
                            public void onItemMenuClick(final int position, View view) {
                                // The popup is anchored on the tapped row's view, and position is
                                // captured as final so each action works on the row that opened
                                // the menu.
                                PopupMenu popup = new PopupMenu(getMainActivity(), view);
                                //Inflating the Popup using xml file
                                popup.getMenuInflater().inflate(R.menu.popup_downloaded_video, popup.getMenu());

                                //registering popup with OnMenuItemClickListener
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.popup_option_play:
                                                video = videos.get(position);
                                                videos.remove(0);
                                                videos.add(0, video);
                                                setupControls();
                                                // update list
                                                adapter.notifyItemChanged(0);
                                                break;
                                            case R.id.popup_option_share:
                                                ShareUtils.shareVideo(getContext(), videos.get(position));
                                                break;
                                            case R.id.popup_option_rename:
                                                new RenameDialog(getContext(),
                                                        videos.get(position).getDownloadedName(),
                                                        new RenameDialog.OnRenameListener() {
                                                            @Override
                                                            public void onRename(String newName) {
                                                                // The change listener fires after the rename is
                                                                // stored; the row redraw is posted and skipped if
                                                                // the fragment was detached meanwhile.
                                                                ModelManager.renameVideo(videos.get(position), newName, new RealmChangeListener() {
                                                                    @Override
                                                                    public void onChange(Object result) {
                                                                        new Handler().post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                if (isAdded()) {
                                                                                    adapter.notifyItemChanged(position);
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        }).show();
                                                break;
                                            case R.id.popup_option_details:
                                                new VideoDetailDialog(getContext(),
                                                        videos.get(position)).show();
                                                break;
                                            case R.id.popup_option_delete:
                                                new ConfirmDialog(getContext(),
                                                        R.string.delete_confirm,
                                                        new ConfirmDialog.ConfirmListener() {
                                                            @Override
                                                            public void onChoice(int which) {
                                                                // Only choice 0 deletes. The file on disk is removed
                                                                // first, then the stored record.
                                                                if (which == 0) {
                                                                    File file = new File(VideoFileUtil.getDownloadFilePath(videos.get(position)));
                                                                    if (file != null && file.exists()) {
                                                                        file.delete();
                                                                    }
                                                                    // The id is read before the asynchronous delete, so
                                                                    // the event posted later does not depend on the list
                                                                    // at that time.
                                                                    final String videoId = videos.get(position).getVideoId();
                                                                    ModelManager.deleteDownloadedVideo(videos.get(position),
                                                                            new DataCallback() {
                                                                                @Override
                                                                                public void onResult(Object... results) {
                                                                                    new Handler().post(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            if (isAdded()) {
                                                                                                EventDispatcher.MANAGER.postUpdateDeleteVideoEvent(videoId);
                                                                                                // Removes the row by its captured position; the
                                                                                                // posted event tells other screens which id was
                                                                                                // deleted.
                                                                                                videos.remove(position);
                                                                                                videosUpdated = true;
                                                                                                notifyAdapterChanged();

                                                                                            }
                                                                                        }
                                                                                    });
                                                                                }
                                                                            });
                                                                }
                                                            }
                                                        }).show();
                                                break;
                                        }
                                        // Returning true marks every menu click as handled,
                                        // including ids not matched above.
                                        return true;
                                    }
                                });

                                popup.show();
                            }
                        });
                recyclerVideos.setAdapter(adapter);
            } else {
                // The adapter already exists, so it only redraws from the current list.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void checkFavourite() {
        ModelManager.isFavourite(getContext(), video);
    }

    @Override
    public void onPause() {
        super.onPause();
        // playerView is null if the view was never set up. The position is saved before pausing so
        // onResume can restore it.
        if (playerView != null) {
            this.seekPosition = playerView.getCurrentPosition();
            playerView.pause();
            playerView.updatePlayPauseIcon();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When coming back from fullscreen this runs after onActivityResult, so seekPosition
        // already holds the returned value. It seeks and pauses, and if the position is above zero
        // it shows AdDialog, where action 0 toggles playback and resumes the video. With
        // seekPosition 0 no dialog appears and the player stays paused.
        if (playerView != null && playerView.isHolderVisible()) {
            playerView.seekTo(seekPosition);
            playerView.updatePlayPauseIcon();
            playerView.pause();

            if (this.seekPosition > 0) {
                new AdDialog(getContext(), new AdDialog.AdActionListener() {
                    @Override
                    public void onAction(int where) {
                        if (where == 0) {
                            playerView.togglePlayPause();
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * Posts the redraw to the UI thread through the main activity. The adapter must already exist,
     * as it does after a delete made from its own menu.
     */
    public void notifyAdapterChanged() {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_detail;
    }

    @Override
    public void onRefreshed() {
        super.onRefreshed();
        // getMainActivity() can be null once the fragment is detached. When it is present, the
        // screen is put back into portrait.
        if (getMainActivity() != null) {
            // back to portrait
            getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // notify previous fragment that videos are updated
        Bundle bundles = new Bundle();
        // Tells the previous fragment whether any video was deleted here, so it can reload its
        // list.
        bundles.putBoolean("BUNDLE_IS_VIDEOS_UPDATED", videosUpdated);
        setExtraArgs(bundles);
    }

    @Override
    public int getTitleResId() {
        return R.string.video_detail;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the fullscreen request: it reads the position and sound flag from the
        // result extras and reapplies them if the player still exists.
        if (requestCode == 132) {
            seekPosition = data.getExtras().getInt("BUNDLE_VIDEO_SEEK_POSITION");
            soundEnabled = data.getExtras().getBoolean("BUNDLE_VIDEO_ENABLE_SOUND");

            if (playerView != null) {
                playerView.setEnableSound(soundEnabled);
                playerView.resumeAt(seekPosition);
            }
        }
    }
}
