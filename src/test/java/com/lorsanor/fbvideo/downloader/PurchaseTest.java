package com.lorsanor.fbvideo.downloader;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BuyActivity;
import com.android.vending.billing.IInAppBillingService;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    static void buy(MainActivity main) {
        ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
        System.out.println("XX request " + request + " rc " + (request == null ? 0 : request.requestCode));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        request.send();
        Intent buy = shadowOf(main).getNextStartedActivity();
        System.out.println("XX buy " + buy);
        BuyActivity store = Robolectric.buildActivity(BuyActivity.class, buy).setup().get();
        shadowOf(main).callOnActivityResult(request.requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        AppDriver.idle(500);
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.click(main, R.id.ivSetting);
        System.out.println("XX row " + main.findViewById(R.id.layoutRemoveAds).getVisibility());
        AppDriver.click(main, R.id.layoutRemoveAds);
        buy(main);
        System.out.println("XX unpaid row " + main.findViewById(R.id.layoutRemoveAds).getVisibility() + " removed " + PreferenceManager.getInstance().isAdRemoved());
        AppDriver.click(main, R.id.ivBrowser);
        AppDriver.signIn(main, AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.click(main, R.id.ivNewsFeeds);
        System.out.println("XX header btn " + main.findViewById(R.id.ivRightButton2).getVisibility());
        IInAppBillingService.Stub.paid = true;
        AppDriver.click(main, R.id.ivRightButton2);
        buy(main);
        System.out.println("XX paid btn " + main.findViewById(R.id.ivRightButton2).getVisibility() + " removed " + PreferenceManager.getInstance().isAdRemoved());
        AppDriver.click(main, R.id.ivSetting);
        System.out.println("XX paid row " + main.findViewById(R.id.layoutRemoveAds).getVisibility());
    }
}
