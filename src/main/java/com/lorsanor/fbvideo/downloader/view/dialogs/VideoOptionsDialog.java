/*
 * Menu dialog for an online video that offers play, download, download with a chosen name, share,
 * copy link and cancel. Every choice closes the dialog, and so does tapping the root layout.
 * Behavior depends on the hosting activity. In MainActivity playback goes through the after-ad
 * path, and each download first calls requestStoragePermission and proceeds only when it returns
 * true. Other activities play and download directly. Source, id and title are read from the video
 * once, in the constructor, and a public static flag lets the host keep show from displaying the
 * dialog.
 */
package com.lorsanor.fbvideo.downloader.view.dialogs;

import android.os.Bundle;
import android.view.View;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoPlaybackUtil;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;
import com.lorsanor.fbvideo.downloader.view.activities.BaseActivity;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

/**
 * dialog showing option  when user click to online video:
 *
 *watch, download, copy link, download with name
 * 
 */

public class VideoOptionsDialog extends BaseDialog {

    private OptionsListener listener;

    /**
     * Public and static, so it is shared by every instance; show does nothing while it is true,
     * and dismiss clears it.
     */
    public static boolean showing = false;
    private VideoOnlineVo video;
    private String source;
    private String id;
    private String title;

    /**
     * The same object as context, kept with the BaseActivity type that VideoPlaybackUtil needs.
     */
    private BaseActivity activity;
    public VideoOptionsDialog(BaseActivity context, VideoOnlineVo video, OptionsListener listener) {
        super(context, R.style.styleDialog);

        this.context = context;
        this.activity = context;
        this.listener = listener;
        this.video = video;
        // The video must be non-null here because its getters run in the constructor; the title is
        // resolved once and reused for playback.
        source = this.video.getSource();
        id = this.video.getId();
        title = VideoPlaybackUtil.getVideoTitle(this.video, this.context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_options);
        findViewById(R.id.tvPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In MainActivity playback goes through openVideoPlayerAfterAd; any other activity
                // opens the player directly.
                if(context instanceof MainActivity){
                    VideoPlaybackUtil.openVideoPlayerAfterAd(activity,id, source,title);
                }else {
                    VideoPlaybackUtil.openVideoPlayer(activity,id, source,title);
                }

                dismiss();
            }
        });

        findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // If requestStoragePermission returns false, nothing is downloaded and nothing is
                // retried here.
                if (context instanceof MainActivity) {
                    if (((MainActivity) context).requestStoragePermission() && video != null) {
                        // call download with default name
                        DownloadManager.getInstance().addOnlineDownload(context, video);
    
                    }
                } else {
                    if (video != null)
                        DownloadManager.getInstance().addOnlineDownload(context, video);
                }
            }
        });
        // This path continues only when a listener was passed; the listener is only checked for
        // null.
        findViewById(R.id.tvDownloadWithName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    dismiss();
                    if (video != null) {
                        // Index 1 is offered as the file name to edit, and RenameDialog needs it
                        // to contain a dot.
                        String[] titles = VideoPlaybackUtil.getTitleAndFileName(video, getContext());

                        RenameDialog renameDialog = new RenameDialog(getContext(), titles[1], new RenameDialog.OnRenameListener() {
                            @Override
                            public void onRename(String newName) {
                                // The chosen name is stored on the video before the download is
                                // queued.
                                video.setDownloadedName(newName);
                                // Outside MainActivity there is no permission check; inside it,
                                // the download starts only when requestStoragePermission returns
                                // true.
                                if (!(context instanceof MainActivity) || ((MainActivity) context).requestStoragePermission())
                                    DownloadManager.getInstance().addOnlineDownload(getContext(), video);
                         
                            }
                        });

                        renameDialog.setTitle(getContext().getString(R.string.video_name));
                        // The rename dialog uses this dialog's context and is shown after this one
                        // has already been dismissed.
                        renameDialog.show();
                    }
                }

            }
        });

        findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Copies the video's source string, read in the constructor.
                AppUtil.copyToClipboard(context, source);

            }
        });

        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Tapping anywhere on the root layout closes the dialog, not only the cancel button.
        findViewById(R.id.layoutRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        ViewUtils.applyThemeToView(context, findViewById(R.id.layoutRoot));
    }

    @Override
    public void show() {
        // Skips super.show while the shared flag is set.
        if (!showing)
            super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }

    public interface OptionsListener {

    }
}
