// Stand-in for Google Play's billing service, which can't be had here: it supports in-app billing
// (API 3, "inapp") and hands out a buy intent for the asked sku, but never reports a purchase:
// every user is unpaid. A purchase result comes only from a test's own call.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PlayBillingService extends IInAppBillingService.Stub {

    private final Context myContext;

    public PlayBillingService(Context context) {
        myContext = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(myContext, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }
}
