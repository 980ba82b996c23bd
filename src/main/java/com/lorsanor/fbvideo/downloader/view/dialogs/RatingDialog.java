/*
 * Three-button dialog asking the user to rate the app, which records the answer in
 * PreferenceManager as a rated-app code. Cancel stores 1, later stores 0 and resets the rating
 * counter, and rate stores 2 and opens the rating flow through ShareUtils. Unlike the BaseDialog
 * default it can be closed by touching outside, and then no preference is written and no listener
 * is called. Each button dismisses before it writes its preference.
 */
package com.lorsanor.fbvideo.downloader.view.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.listener.RatingListener;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.utils.ShareUtils;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;

public class RatingDialog extends BaseDialog {
    private TextView cancelButton;

    private TextView rateButton;
    private TextView laterButton;

    /**
     * Called without a null check by cancel and later, so it must be non-null.
     */
    private RatingListener listener;

    private PreferenceManager preferences;

    public RatingDialog(Context context, RatingListener listener) {
        super(context, 0);

        // The application context is kept rather than the screen's context; it is used for theming
        // and for rateApp.
        this.context = context.getApplicationContext();
        this.listener = listener;

        preferences = PreferenceManager.getInstance();
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);

        bindViews();
        setClickListeners();
        placeholder();
    }

    private void placeholder() {

    }

    private void bindViews() {
        // find views
        cancelButton = (TextView) findViewById(R.id.tvCancel);
        rateButton = (TextView) findViewById(R.id.tvRate);
        laterButton = (TextView) findViewById(R.id.tvLater);

        // The theme is applied to the root after inflation so it covers all three buttons.
        ViewUtils.applyThemeToView(context, findViewById(R.id.layoutRoot));
    }

    private void setClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel stores 1 and, like later, tells the listener that rating was skipped.
                preferences.setRatedApp(1);
                listener.onRatingSkipped();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Later is the only choice that resets the rating counter as well as storing a
                // code.
                preferences.setRatedApp(0);
                preferences.resetRatingCounter();
                listener.onRatingSkipped();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Rating does not call onRatingSkipped; only cancel and later do.
                preferences.setRatedApp(2);
                ShareUtils.rateApp(context);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
