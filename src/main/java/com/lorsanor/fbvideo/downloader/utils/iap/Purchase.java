/*
 * Parses the purchase JSON once, in the constructor, and keeps the raw text and the signature next
 * to the item type and the productId; input that is not a JSON object throws JSONException.
 */
package com.lorsanor.fbvideo.downloader.utils.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase, read from the store's purchase data (JSON).
 */
public class Purchase {
    String mItemType;
    String mSku;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        // optString gives an empty string, not null, when the data has no productId.
        mSku = o.optString("productId");
        mSignature = signature;
    }

    public String getItemType() { return mItemType; }
    public String getSku() { return mSku; }
}
