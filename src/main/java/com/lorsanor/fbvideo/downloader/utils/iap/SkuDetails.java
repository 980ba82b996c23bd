package com.lorsanor.fbvideo.downloader.utils.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details, read from the store's JSON.
 */
public class SkuDetails {
    String mItemType;
    String mSku;
    String mJson;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
    }

    public String getSku() { return mSku; }
}
