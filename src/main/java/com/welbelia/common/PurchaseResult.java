package com.welbelia.common;

/**
 * Outcome of a purchase or restore, raised on the game renderer as an event.
 */
public enum PurchaseResult {
    SUCCESS,
    RESTORED,
    FAIL,
    /**
     * Raised as InAppCancelled, while FAIL raises InAppFailure.
     */
    CANCEL
}
