/*
 * Base RecyclerView adapter that supplies a holder for banner ad rows in video lists. AdViewHolder
 * attaches an AdView to the row's root RelativeLayout and reads the ad unit ID from
 * ModelManager.AdsInfo each time it loads. Its ad listener records whether an ad has loaded, which
 * lets subclasses skip reloading when a row is rebound.
 */
package com.lorsanor.fbvideo.downloader.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;

public abstract class BaseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static class AdViewHolder extends RecyclerView.ViewHolder {
        Context context;
        RelativeLayout rootLayout;

        AdView adView;
        /**
         * Set only by onAdLoaded and never reset to false, even when loadAd replaces the view with
         * a new one.
         */
        boolean adLoaded;

        AdViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.layoutRoot);
        }

        /**
         * Builds a new AdView on each call in place of the previous one, which is removed and
         * destroyed. With a blank ad unit ID nothing is attached or loaded, and adLoaded stays false.
         */
        void loadAd(AdRequest adRequest) {
            if (adView != null) {
                rootLayout.removeView(adView);
                adView.destroy();
            }
            adView = new AdView(context);
            // FULL_WIDTH with a height of 50 dp makes the banner span the width of its container.
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 50));
            if (!StringUtil.isNullOrBlank(ModelManager.AdsInfo.native_ad_unit_id)) {
                adView.setAdUnitId(ModelManager.AdsInfo.native_ad_unit_id);
                rootLayout.addView(adView);
                adView.loadAd(adRequest);
                // The listener is set after the load has started. onAdFailedToLoad ignores the
                // error, so a failed load leaves adLoaded false and the next bind requests again.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                });
            }
        }

        boolean isAdLoaded() {
            return adLoaded;
        }
    }
}
