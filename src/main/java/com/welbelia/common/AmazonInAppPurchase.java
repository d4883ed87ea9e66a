/*
 * Static front end to the Amazon in-app purchasing SDK. purchase and restorePurchases start SDK
 * requests only after the observer is registered; otherwise they report failure at once. Every
 * outcome, whether it comes from the observer's callbacks or from these early failures, passes
 * through onAmazonInAppPurchaseFinished, which raises a named event on the game renderer.
 * initialize must run before any request can succeed.
 */
package com.welbelia.common;

import android.util.Log;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;

public class AmazonInAppPurchase {
    protected static final String _LogTag = "GSInAppPurchase";

    /**
     * Reports initialized only when the activity supports the feature and the observer singleton
     * exists, so unsupported devices read false even after initialize.
     */
    public static boolean getIsInitialized() {
        if (GSPlayerActivity.Instance.GameCircleSupported()) {
            return AmazonPurchasingObserver.getIsInitialized();
        }
        return false;
    }

    public static void initialize() {
        if (GSPlayerActivity.Instance.GameCircleSupported()) {
            AmazonPurchasingObserver.initialize();
        }
    }

    public static void onAmazonInAppPurchaseFinished(PurchaseResult result) {
        onAmazonInAppPurchaseFinished(result, null);
    }

    /**
     * The RESTORED case reads items.length, so callers must pass a non-null array for it. The
     * other cases send no payload and a count of zero, and any other result raises nothing.
     */
    public static void onAmazonInAppPurchaseFinished(PurchaseResult result, String[] items) {
        GameRenderer renderer = GSPlayerActivity.Instance.getRenderer();
        switch (result) {
            case SUCCESS:
                renderer.threadSafeRaiseEvent("InAppSuccess", null, 0);
                return;
            case RESTORED:
                renderer.threadSafeRaiseEvent("InAppRestore", items, items.length);
                return;
            case FAIL:
                renderer.threadSafeRaiseEvent("InAppFailure", null, 0);
                return;
            case CANCEL:
                renderer.threadSafeRaiseEvent("InAppCancelled", null, 0);
                return;
            default:
                return;
        }
    }

    /**
     * Returns the SDK request ID, or null when not initialized; in that case a FAIL event is
     * raised synchronously before returning.
     */
    public static String purchase(String itemID) {
        String requestID = null;
        if (getIsInitialized()) {
            Log.i(_LogTag, "initiating purchase of " + itemID);
            requestID = PurchasingManager.initiatePurchaseRequest(itemID);
        } else {
            Log.e(_LogTag, "purchase failed: itemID=" + itemID + ", reason=not initialized");
            onAmazonInAppPurchaseFinished(PurchaseResult.FAIL);
        }
        return requestID;
    }

    public static void restorePurchases() {
        if (getIsInitialized()) {
            Log.i(_LogTag, "initiating restore purchases");
            // Offset.BEGINNING asks for the whole purchase history, so every entitled item is
            // reported again to onPurchaseUpdatesResponse.
            PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
            return;
        }
        Log.e(_LogTag, "restore purchases failed: reason=not initialized");
        onAmazonInAppPurchaseFinished(PurchaseResult.FAIL);
    }
}
