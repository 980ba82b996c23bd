// A stand-in for the store's purchase screen, opened by the buy intent of IInAppBillingService.Stub.
// It shows nothing and finishes at once with the store's answer: unpaid (the user cancelled).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BuyActivity extends Activity {

    static final int RESULT_OK_CODE = 0;
    static final int RESULT_USER_CANCELED_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED_CODE));
        finish();
    }
}
