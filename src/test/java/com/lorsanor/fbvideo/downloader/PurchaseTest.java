package com.lorsanor.fbvideo.downloader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.BuyActivity;
import com.android.vending.billing.IInAppBillingService;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.utils.iap.IabHelper;
import com.lorsanor.fbvideo.downloader.utils.iap.IabResult;
import com.lorsanor.fbvideo.downloader.utils.iap.Purchase;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: remove ads, from the header button and the Settings row, against the store stand-in. It
 * ends unpaid and the ads stay; only when the test sets the stand-in to paid are they hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void purchaseEndsUnpaidAndAdsStayUnlessTheStoreSells() throws Exception {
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
        assertEquals(View.VISIBLE, row.getVisibility());
        IInAppBillingService.Stub.paid = true;
        AppDriver.click(main, R.id.layoutRemoveAds);
        answerFromStore(main);
        assertTrue(AppDriver.await(() -> row.getVisibility() == View.GONE));
        assertTrue(PreferenceManager.getInstance().isAdRemoved());
        AppDriver.click(main, R.id.ivNewsFeeds);
        assertEquals(View.GONE, headerButton.getVisibility());
    }

    @Test
    public void onlyAStoreAnswerThatIsASaleGivesAPurchase() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IabHelper helper = new IabHelper(activity, "");
        IabResult[] result = new IabResult[1];
        Purchase[] purchase = new Purchase[1];
        helper.startSetup(setup -> result[0] = setup);
        AppDriver.idle(100);
        assertTrue(result[0].isSuccess());
        IabHelper.OnIabPurchaseFinishedListener listener = (finished, bought) -> {
            result[0] = finished;
            purchase[0] = bought;
        };
        String sale = "{\"productId\":\"remove.ads\"}";
        int[] screenResults = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_OK};
        Intent[] answers = {null, storeAnswer(1, null), storeAnswer(7, sale), storeAnswer(0, null), storeAnswer(0, "{")};
        for (int i = 0; i < answers.length; i++) {
            helper.launchPurchaseFlow(activity, "remove.ads", 10001, listener, "");
            assertTrue(helper.handleActivityResult(10001, screenResults[i], answers[i]));
            assertTrue(result[0].isFailure());
            assertNull(purchase[0]);
        }
        helper.launchPurchaseFlow(activity, "remove.ads", 10001, listener, "");
        result[0] = null;
        assertFalse(helper.handleActivityResult(114, Activity.RESULT_OK, storeAnswer(0, sale)));
        assertNull(result[0]);
        assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, storeAnswer(0, sale)));
        assertTrue(result[0].isSuccess());
        assertEquals("remove.ads", purchase[0].getSku());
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

    private static Intent storeAnswer(int responseCode, String purchaseData) {
        return new Intent().putExtra(IabHelper.RESPONSE_CODE, responseCode).putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, purchaseData);
    }
}
