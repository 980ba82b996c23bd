package com.lorsanor.fbvideo.downloader.utils.iap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 */
public class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /**
     * The constructor is package-private, so instances are built only within this package.
     */
    Inventory() { }

    /** Returns whether there is an owned purchase for the given product. */
    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /**
     * Returns the list of all owned product IDs of a given type.
     */
    List<String> getPurchasedSkusOfType(String itemType) {
        List<String> result = new ArrayList<String>();
        for (Purchase p : purchaseMap.values())
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        return result;
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        // Purchases are keyed by SKU, so a second purchase with the same SKU replaces the first.
        purchaseMap.put(p.getSku(), p);
    }
}
