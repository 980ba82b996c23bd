// A stand-in for the store's purchase screen, opened by the buy intent of IInAppBillingService.Stub.
// It shows nothing and finishes at once with the store's answer: unpaid (the user cancelled), or, only when
// test code has set IInAppBillingService.Stub.paid, a purchase of the asked item.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends Activity {

    static final String EXTRA_PACKAGE_NAME = "packageName";
    static final String EXTRA_SKU = "sku";
    static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

    static final int RESULT_OK_CODE = 0;
    static final int RESULT_USER_CANCELED_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (IInAppBillingService.Stub.paid) {
            Intent request = getIntent();
            JSONObject purchase = new JSONObject();
            try {
                purchase.put("packageName", request.getStringExtra(EXTRA_PACKAGE_NAME));
                purchase.put("productId", request.getStringExtra(EXTRA_SKU));
                purchase.put("purchaseTime", System.currentTimeMillis());
                purchase.put("purchaseState", 0);
                purchase.put("developerPayload", request.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            data.putExtra("RESPONSE_CODE", RESULT_OK_CODE);
            data.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
            data.putExtra("INAPP_DATA_SIGNATURE", "");
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED_CODE);
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
