package com.welbelia.common;

import android.util.Log;

/**
 * Stand-in for the analytics service told of purchases, which is not part of this project: it
 * logs the SKU.
 */
public class Fuzz {
    protected static final String _LogTag = "Fuzz";

    public static void onInAppPurchaseSuccess(String sku) {
        Log.i(_LogTag, "onInAppPurchaseSuccess " + sku);
    }
}
