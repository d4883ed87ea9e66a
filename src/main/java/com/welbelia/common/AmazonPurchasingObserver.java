/*
 * Receives the SDK's asynchronous callbacks for availability, item data, purchases and purchase
 * history, and forwards each final outcome to AmazonInAppPurchase.onAmazonInAppPurchaseFinished.
 * All state is static: a singleton registered by initialize, a cache of item details keyed by SKU,
 * and two queues of SKUs whose metrics could not be tracked yet. When a successful purchase or
 * restore names a SKU missing from the cache, the SKU is queued and an item data request is sent.
 * onItemDataResponse then fills the cache and drains the queued SKUs it can now resolve. Metrics
 * tracking is skipped when the activity has no metrics object.
 */
package com.welbelia.common;

import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class AmazonPurchasingObserver extends BasePurchasingObserver {
    /**
     * Doubles as the initialized flag; it is set once by initialize and never cleared in this
     * class.
     */
    public static AmazonPurchasingObserver Instance = null;
    protected static final String _LogTag = "GSInAppPurchase";
    /**
     * Set only by onSdkAvailable and read only through getIsAvailable.
     */
    protected static boolean _Available = false;
    protected static boolean _IsSandboxMode = false;
    /**
     * Item details by SKU, added to by every item data response and never pruned.
     */
    private static Map<String, Item> _Items = new HashMap<>();
    /**
     * SKUs bought before their details were cached; each waits here until an item data response
     * carries it.
     */
    private static Queue<String> _PendingPurchaseTracking = new LinkedList<>();
    private static Queue<String> _PendingRestoreTracking = new LinkedList<>();
    private static final String PLATFORM = "amazongamecircle";

    public static boolean getIsInitialized() {
        if (Instance != null) {
            return true;
        }
        return false;
    }

    public static boolean getIsAvailable() {
        return _Available;
    }

    public static boolean getIsSandboxMode() {
        return _IsSandboxMode;
    }

    /**
     * The null check prevents a second registration, so repeated calls keep the first observer.
     */
    public static void initialize() {
        if (Instance == null) {
            Instance = new AmazonPurchasingObserver();
            PurchasingManager.registerObserver(Instance);
        }
    }

    public AmazonPurchasingObserver() {
        // Passes the running activity to the SDK base class, so GSPlayerActivity.Instance must be
        // set before initialize.
        super(GSPlayerActivity.Instance);
    }

    public void onSdkAvailable(boolean isSandboxMode) {
        _Available = true;
        _IsSandboxMode = isSandboxMode;
    }

    public void onItemDataResponse(ItemDataResponse response) {
        // Merges first so the loops below see items from this response as well as earlier ones.
        _Items.putAll(response.getItemData());
        if (!_PendingPurchaseTracking.isEmpty()) {
            // Matches are gathered and removed after the loop, because removing from the queue
            // while iterating it would throw ConcurrentModificationException. Example: with queue
            // [a, b] and a response carrying only a, a is tracked and b stays queued for a later
            // response.
            Collection<String> completed = new Vector<>();
            for (String sku : _PendingPurchaseTracking) {
                Item item = _Items.get(sku);
                if (item != null) {
                    completed.add(sku);
                    GSPlayerActivity.Instance.getMetrics().trackPurchase(PLATFORM, sku, item.getTitle(), item.getPrice());
                }
            }
            _PendingPurchaseTracking.removeAll(completed);
        }
        if (!_PendingRestoreTracking.isEmpty()) {
            Collection<String> completed = new Vector<>();
            for (String sku : _PendingRestoreTracking) {
                Item item = _Items.get(sku);
                if (item != null) {
                    completed.add(sku);
                    GSPlayerActivity.Instance.getMetrics().trackRestore(PLATFORM, sku, item.getTitle(), item.getPrice());
                }
            }
            _PendingRestoreTracking.removeAll(completed);
        }
    }

    public void onPurchaseResponse(PurchaseResponse response) {
        PurchaseResponse.PurchaseRequestStatus status = response.getPurchaseRequestStatus();
        String requestID = response.getRequestId();
        String statusText = status.toString();
        // Starts as FAIL, so INVALID_SKU, FAILED and any status not listed in the switch all
        // report failure.
        PurchaseResult result = PurchaseResult.FAIL;
        Receipt receipt = response.getReceipt();
        String sku = null;
        // A response without a receipt leaves sku null.
        if (receipt != null) {
            sku = receipt.getSku();
        }
        switch (status) {
            // There is no break, so a new purchase falls through to ALREADY_ENTITLED. Both cases
            // report SUCCESS and log the same line.
            case SUCCESSFUL:
                if (GSPlayerActivity.Instance.getMetrics() != null) {
                    Item item = _Items.get(sku);
                    if (item != null) {
                        GSPlayerActivity.Instance.getMetrics().trackPurchase(PLATFORM, sku, item.getTitle(), item.getPrice());
                    } else {
                        // item details not known yet: request them and track once they arrive
                        _PendingPurchaseTracking.add(sku);
                        // A one-element set, because initiateItemDataRequest takes a set of SKUs.
                        Set<String> skus = new TreeSet<>();
                        skus.add(sku);
                        PurchasingManager.initiateItemDataRequest(skus);
                    }
                }
                Fuzz.onInAppPurchaseSuccess(sku);
            case ALREADY_ENTITLED:
                result = PurchaseResult.SUCCESS;
                Log.i(_LogTag, "Purchase success: status=" + statusText + ", requestID=" + requestID);
                break;
            case INVALID_SKU:
                Log.e(_LogTag, "Purchase failed: reason=" + statusText + ", requestID=" + requestID);
                break;
            case FAILED:
                Log.e(_LogTag, "Purchase failed: reason=" + statusText + ", requestID=" + requestID);
                break;
        }
        // Runs after the switch for every status, so each purchase response yields exactly one
        // event.
        AmazonInAppPurchase.onAmazonInAppPurchaseFinished(result);
    }

    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        switch (response.getPurchaseUpdatesRequestStatus()) {
            case SUCCESSFUL:
                // Only receipts of type ENTITLED are collected; other item types are neither
                // tracked nor sent with the event.
                List<String> itemsRestored = new Vector<>();
                for (Receipt receipt : response.getReceipts()) {
                    switch (receipt.getItemType()) {
                        case ENTITLED:
                            String sku = receipt.getSku();
                            itemsRestored.add(sku);
                            Log.i(_LogTag, "Purchase restored: sku=" + sku);
                            if (GSPlayerActivity.Instance.getMetrics() != null) {
                                Item item = _Items.get(sku);
                                if (item != null) {
                                    GSPlayerActivity.Instance.getMetrics().trackRestore(PLATFORM, sku, item.getTitle(), item.getPrice());
                                } else {
                                    _PendingRestoreTracking.add(sku);
                                    Set<String> skus = new TreeSet<>();
                                    skus.add(sku);
                                    PurchasingManager.initiateItemDataRequest(skus);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Sends the list even when it is empty, which gives an InAppRestore event with a
                // count of zero.
                AmazonInAppPurchase.onAmazonInAppPurchaseFinished(PurchaseResult.RESTORED, itemsRestored.toArray(new String[0]));
                break;
            case FAILED:
                Log.e(_LogTag, "Purchase restored failed.");
                AmazonInAppPurchase.onAmazonInAppPurchaseFinished(PurchaseResult.FAIL);
                break;
        }
        Log.i(_LogTag, "All purchases restored!");
    }
}
