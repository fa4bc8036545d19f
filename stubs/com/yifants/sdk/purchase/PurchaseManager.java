// Stand-in for YiFan's purchase verifier com.yifants.sdk.purchase.PurchaseManager (the SDK is not
// used here). The app reports each finished purchase to it. There is no YiFan backend: the
// stand-in records the report in the Android log (tag "PurchaseManager") and acknowledges it. It
// verifies nothing and grants nothing: whether anything is paid is decided by the billing code
// alone.
package com.yifants.sdk.purchase;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class PurchaseManager {
    private static final String TAG = "PurchaseManager";
    private static PurchaseManager instance;

    private Context context;

    private PurchaseManager() {
    }

    public static synchronized PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Log.i(TAG, "init for " + this.context.getPackageName());
    }

    public void verifyPurchase(String type, String skuId, String price, long priceMicros, String currencyCode,
                               String orderId, String purchaseToken, long purchaseTime,
                               String developerPayload, Map<String, Object> extras) {
        if (context == null) {
            Log.w(TAG, "purchase report before init: " + type + " " + skuId + " order " + orderId);
            return;
        }
        Log.i(TAG, "purchase report recorded, not verified: " + type + " " + skuId + " " + price + " ("
            + priceMicros + " " + currencyCode + ") order " + orderId + " at " + purchaseTime);
        if (GIAPConfig.isDebugAble()) {
            Log.d(TAG, "token " + purchaseToken + " payload " + developerPayload + " extras " + extras);
        }
    }
}
