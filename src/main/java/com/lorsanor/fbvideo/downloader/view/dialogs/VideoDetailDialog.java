/*
 * Full-screen dialog that shows details of a downloaded video: uploader, file name, path, size,
 * duration, save time and a thumbnail made from the file. onCreate first inflates and binds the
 * views, then fills them from the VideoVo, then wires the clicks. Each step uses fields set by the
 * step before it. Tapping the path copies it to the clipboard, and the got-it button closes the
 * dialog.
 */
package com.lorsanor.fbvideo.downloader.view.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.DateUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;

/**
 * dialog showing detail information for offline video
 */

public class VideoDetailDialog extends BaseDialog implements View.OnClickListener {
    private TextView uploaderView;
    private TextView nameView;
    private TextView pathView;
    private TextView lengthView;
    private TextView sizeView;
    private TextView timeView;
    private TextView gotItView;
    private AppCompatImageView thumbnailView;
    /**
     * Read only in bindData; it must be non-null because its getters are called without checks.
     */
    private VideoVo video;

    public VideoDetailDialog(Context context, VideoVo video) {
        super(context, R.style.styleDialog);
        this.context = context;
        this.video = video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        bindData();
        setClickListeners();
    }

    private void bindViews() {
        setContentView(R.layout.dialog_video_detail);

        uploaderView = (TextView) findViewById(R.id.tvUploader);
        nameView = (TextView) findViewById(R.id.tvName);
        pathView = (TextView) findViewById(R.id.tvPath);
        sizeView = (TextView) findViewById(R.id.tvSize);
        lengthView = (TextView) findViewById(R.id.tvLength);
        timeView = (TextView) findViewById(R.id.tvTime);
        gotItView = (TextView) findViewById(R.id.tvGotIt);
        thumbnailView = (AppCompatImageView) findViewById(R.id.ivThumbnail);

        ViewUtils.applyThemeToView(context, findViewById(R.id.layoutRoot));

        // Replaces BaseDialog's wrap-content height so the details fill the screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void bindData() {
        // Each label is a format string resource with one placeholder filled from the video; size
        // goes through AppUtil.formatFileSize and save time through DateUtil.formatTimeOfDay.
        sizeView.setText(String.format(getContext().getString(R.string.size_), AppUtil.formatFileSize(video.getFileSize())));
        lengthView.setText(String.format(getContext().getString(R.string.duration_), video.getDuration()));
        timeView.setText(String.format(getContext().getString(R.string.download_time_), DateUtil.formatTimeOfDay(video.getSavedDate())));

        // A null or blank uploader hides the row with GONE so it takes up no space.
        if (!StringUtil.isNullOrBlank(video.getUploader())) {
            uploaderView.setText(String.format(context.getResources().getString(R.string.uploader_), video.getUploader()));
            uploaderView.setVisibility(View.VISIBLE);
        } else {
            uploaderView.setVisibility(View.GONE);
        }

        pathView.setText(VideoFileUtil.getDownloadFilePath(video));
        nameView.setText(video.getDownloadedName());
        // Decodes a frame from the file on the UI thread, since onCreate runs there; Android
        // returns null when it cannot, and a null bitmap leaves the image view empty.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(VideoFileUtil.getDownloadFilePath(video), MediaStore.Video.Thumbnails.MINI_KIND);
        thumbnailView.setImageBitmap(bitmap);
    }

    private void setClickListeners() {
        gotItView.setOnClickListener(this);
        // The dialog is the listener for both views, and onClick tells them apart by id.
        pathView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGotIt:
                dismiss();
                break;
            case R.id.tvPath:
                // Copies the displayed path text, which is the path VideoFileUtil built in
                // bindData.
                AppUtil.copyToClipboard(context, pathView.getText().toString());
                break;
        }
    }
}
