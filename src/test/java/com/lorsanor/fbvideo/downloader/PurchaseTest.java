package com.lorsanor.fbvideo.downloader;

import android.view.View;

import com.android.vending.billing.BuyActivity;
import com.android.vending.billing.IInAppBillingService;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
