package com.welbelia.common;

import android.util.Log;

/**
 * Stand-in for the metrics service, which is not part of this project: each call is logged with
 * its values.
 */
public class GSMetrics {
    protected static final String _LogTag = "GSMetrics";

    public void trackPurchase(String platform, String sku, String title, String price) {
        Log.i(_LogTag, "trackPurchase " + platform + " " + sku + " " + title + " " + price);
    }

    public void trackRestore(String platform, String sku, String title, String price) {
        Log.i(_LogTag, "trackRestore " + platform + " " + sku + " " + title + " " + price);
    }
}
