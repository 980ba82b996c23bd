/*
 * Full-screen, non-cancellable dialog that shows a banner ad above one dismiss button, and reports
 * action 0 to its listener when the button is pressed. A static flag shared by all instances keeps
 * a second one from appearing while one is on screen: show sets the flag and dismiss clears it.
 * The ad is requested only when the ad unit id in ModelManager.AdsInfo is set; otherwise the
 * dialog shows just its layout and the button.
 */
package com.lorsanor.fbvideo.downloader.view.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.ModelManager;

public class AdDialog extends BaseDialog {

    private LinearLayout adsContainer;

    private AdActionListener listener;
    /**
     * Static, so it is shared by every AdDialog instance; it is true from a successful show until
     * the next dismiss of any instance.
     */
    private static boolean shown;

    public AdDialog(Context context, AdActionListener listener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        this.context = context;
        this.listener = listener;

        // Replaces the wrap-content height set by BaseDialog so the dialog fills the screen, and
        // replaces the base class's empty background with the bg_dialog color.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.bg_dialog)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_ads);
        adsContainer = (LinearLayout) findViewById(R.id.layoutAds);

        AdView adView = new AdView(context);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Full container width by 250 dp tall; both the size and the unit id must be set on the
        // AdView before loadAd is called.
        final AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 250);
        adView.setAdSize(adSize);

        // With no unit id the AdView is never added, so the container stays empty and only the
        // button is shown.
        if (ModelManager.AdsInfo.native_ad_unit_id != null) {
            adView.setAdUnitId(ModelManager.AdsInfo.native_ad_unit_id);
            adsContainer.addView(adView);
            adView.loadAd(adRequest);
            // Both callbacks are empty, so a load success or failure changes nothing in the
            // dialog.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }

        // Dismiss runs first and clears the shared flag, so the listener can show another AdDialog
        // from inside onAction.
        findViewById(R.id.tvGotIt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onAction(0);
            }
        });
    }

    @Override
    public void show() {
        // A call made while any instance is showing is ignored.
        if (shown)
            return;

        shown = true;
        super.show();
    }

    @Override
    public void dismiss() {
        shown = false;
        super.dismiss();
    }

    /**
     * Left empty so the back key neither cancels nor dismisses; the button is the only way to
     * close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    public interface AdActionListener {
        void onAction(int action);
    }
}
