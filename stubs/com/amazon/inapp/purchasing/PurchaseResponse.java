package com.amazon.inapp.purchasing;

/*
 * Stand-in for the purchasing SDK of the app store, a billing service that is not part of this
 * project: only the members that the game calls.
 */
public class PurchaseResponse {
    public enum PurchaseRequestStatus {
        SUCCESSFUL,
        ALREADY_ENTITLED,
        INVALID_SKU,
        FAILED
    }

    private final String requestId;
    private final Receipt receipt;
    private final PurchaseRequestStatus status;

    public PurchaseResponse(String requestId, Receipt receipt, PurchaseRequestStatus status) {
        this.requestId = requestId;
        this.receipt = receipt;
        this.status = status;
    }

    public String getRequestId() {
        return requestId;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }
}
