// A stand-in for the store's in-app billing service (API version 3), the service that IabHelper binds to.
// There is no store here: Stub answers by itself. Billing is supported, and a buy intent opens BuyActivity,
// which comes back unpaid (the user cancelled), so nothing is ever bought.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        private final Context context;

        public Stub(Context context) {
            this.context = context;
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) return null;
            return (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return BuyActivity.RESULT_OK_CODE;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent intent = new Intent(context, BuyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BuyActivity.RESULT_OK_CODE);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }
    }
}
