package com.lorsanor.fbvideo.downloader;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.android.vending.billing.BuyActivity;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPairGenerator;
import java.security.Signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Remove ads, from the header button and the Settings row, against the store stand-in: it
 * ends unpaid and the ads stay. A store answer that says the item was bought, but whose signature
 * does not verify against the app's key, removes no ads either.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void purchaseEndsUnpaidAndAnUnverifiedPurchaseKeepsTheAds() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivNewsFeeds);
        View headerButton = main.findViewById(R.id.ivRightButton2);
        assertEquals(View.VISIBLE, headerButton.getVisibility());
        AppDriver.click(main, R.id.ivRightButton2);
        answerFromStore(main);
        assertEquals(View.VISIBLE, headerButton.getVisibility());
        assertFalse(PreferenceManager.getInstance().isAdRemoved());

        AppDriver.click(main, R.id.ivSetting);
        View row = main.findViewById(R.id.layoutRemoveAds);
        AppDriver.click(main, R.id.layoutRemoveAds);
        answerFromStore(main);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertFalse(PreferenceManager.getInstance().isAdRemoved());

        // a purchase of the item, signed with a key that is not the app's
        AppDriver.click(main, R.id.layoutRemoveAds);
        String purchase = new JSONObject().put("productId", "com.lorsanor.fbvideo.downloader.remove.ads").put("purchaseState", 0).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        signer.update(purchase.getBytes());
        Intent bought = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        shadowOf(main).callOnActivityResult(shadowOf(main).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, bought);
        AppDriver.idle(500);
        assertFalse(PreferenceManager.getInstance().isAdRemoved());
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    /** Plays Android's part: sends the buy intent, runs the store's screen, hands its result back. */
    private static void answerFromStore(MainActivity main) {
        ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        request.send();
        BuyActivity store = Robolectric.buildActivity(BuyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(main).callOnActivityResult(request.requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        AppDriver.idle(500);
    }
}
