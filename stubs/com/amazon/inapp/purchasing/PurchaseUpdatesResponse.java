package com.amazon.inapp.purchasing;

import java.util.Collection;

/*
 * Stand-in for the purchasing SDK of the app store, a billing service that is not part of this
 * project: only the members that the game calls.
 */
public class PurchaseUpdatesResponse {
    public enum PurchaseUpdatesRequestStatus {
        SUCCESSFUL,
        FAILED
    }

    private final PurchaseUpdatesRequestStatus status;
    private final Collection<Receipt> receipts;

    public PurchaseUpdatesResponse(PurchaseUpdatesRequestStatus status, Collection<Receipt> receipts) {
        this.status = status;
        this.receipts = receipts;
    }

    public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
        return status;
    }

    public Collection<Receipt> getReceipts() {
        return receipts;
    }
}
