package com.amazon.inapp.purchasing;

import android.content.Context;

/*
 * Stand-in for the purchasing SDK of the app store, a billing service that is not part of this
 * project: only the members that the game calls.
 */
public abstract class BasePurchasingObserver {
    public BasePurchasingObserver(Context context) {
    }

    public void onSdkAvailable(boolean isSandboxMode) {
    }

    public void onItemDataResponse(ItemDataResponse response) {
    }

    public void onPurchaseResponse(PurchaseResponse response) {
    }

    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
    }
}
