package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/*
 * Stand-in for the purchasing SDK of the app store, a billing service that is not part of this
 * project. It answers unpaid: the sandbox is available, a purchase fails with no receipt, a
 * restore finds no receipts and item data holds no items. Each answer reaches the registered
 * observer later, posted on the main looper.
 */
public class PurchasingManager {
    private static BasePurchasingObserver observer;

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        post(() -> purchasingObserver.onSdkAvailable(true));
    }

    /**
     * The sku is ignored here; the store's SDK would start a purchase of it.
     */
    public static String initiatePurchaseRequest(String sku) {
        String requestId = UUID.randomUUID().toString();
        post(() -> observer.onPurchaseResponse(
                new PurchaseResponse(requestId, null, PurchaseResponse.PurchaseRequestStatus.FAILED)));
        return requestId;
    }

    public static String initiatePurchaseUpdatesRequest(Offset offset) {
        post(() -> observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, Collections.emptySet())));
        return UUID.randomUUID().toString();
    }

    public static String initiateItemDataRequest(Set<String> skus) {
        post(() -> observer.onItemDataResponse(new ItemDataResponse(Collections.emptyMap())));
        return UUID.randomUUID().toString();
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
