/*
 * Starts the game activity under Robolectric with a chosen manufacturer and checks what in-app
 * purchasing logs: events under "GameRenderer", metrics under "GSMetrics" and purchase successes
 * under "Fuzz". The purchasing manager posts each answer on the main looper, so its answers appear
 * only when a test idles the looper. The helpers call the registered observer directly, handing it
 * chosen purchase, item data and restore responses at once.
 */
package com.welbelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus;
import com.amazon.inapp.purchasing.Receipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AmazonInAppPurchaseTest {
    /**
     * Renderer line expected for every failed purchase or restore; a failure carries no items and
     * count 0.
     */
    private static final String FAILURE = "InAppFailure items=null count=0";

    /**
     * Instance is static, so it is cleared before onCreate calls initialize and each test sees the
     * observer its own start registers.
     */
    private static void start(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        AmazonPurchasingObserver.Instance = null;
        Robolectric.buildActivity(GSPlayerActivity.class).setup();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static List<String> events() {
        return logs("GameRenderer");
    }

    /**
     * The receipt is always ENTITLED and the request id is made from the SKU.
     */
    private static void purchased(String sku, PurchaseRequestStatus status) {
        AmazonPurchasingObserver.Instance.onPurchaseResponse(
                new PurchaseResponse("request-" + sku, new Receipt(sku, Item.ItemType.ENTITLED), status));
    }

    /**
     * Each SKU gets the title "Title " + sku and price 0.99, which reappear in the metric lines.
     */
    private static void itemData(String... skus) {
        Map<String, Item> items = new HashMap<>();
        for (String sku : skus) {
            items.put(sku, new Item("Title " + sku, "0.99"));
        }
        AmazonPurchasingObserver.Instance.onItemDataResponse(new ItemDataResponse(items));
    }

    private static void restored(PurchaseUpdatesRequestStatus status, Receipt... receipts) {
        AmazonPurchasingObserver.Instance.onPurchaseUpdatesResponse(
                new PurchaseUpdatesResponse(status, Arrays.asList(receipts)));
    }

    /**
     * A lower-case manufacturer still registers the observer; the store reports sandbox mode, and
     * a second initialize keeps the same observer.
     */
    @Test
    public void startOnAmazonRegistersTheObserverOnce() {
        start("amazon");
        AmazonPurchasingObserver observer = AmazonPurchasingObserver.Instance;
        assertNotNull(observer);
        assertTrue(AmazonInAppPurchase.getIsInitialized());
        assertTrue(AmazonPurchasingObserver.getIsAvailable());
        assertTrue(AmazonPurchasingObserver.getIsSandboxMode());
        AmazonInAppPurchase.initialize();
        assertSame(observer, AmazonPurchasingObserver.Instance);
    }

    /**
     * purchase returns a request id at once, but the store's FAILED answer is posted, so no event
     * appears before idling.
     */
    @Test
    public void purchaseIsAnsweredUnpaidByTheStore() {
        start("Amazon");
        assertNotNull(AmazonInAppPurchase.purchase("unpaid-sku"));
        assertEquals(Collections.emptyList(), events());
        idle();
        assertEquals(Arrays.asList(FAILURE), events());
    }

    /**
     * SUCCESSFUL and ALREADY_ENTITLED both raise success, INVALID_SKU and FAILED the failure; only
     * known-sku, whose item data arrived first, reaches the Fuzz and GSMetrics logs.
     */
    @Test
    public void purchaseResponsesRaiseTheirEvents() {
        start("Amazon");
        itemData("known-sku");
        purchased("known-sku", PurchaseRequestStatus.SUCCESSFUL);
        purchased("entitled-sku", PurchaseRequestStatus.ALREADY_ENTITLED);
        purchased("invalid-sku", PurchaseRequestStatus.INVALID_SKU);
        purchased("failed-sku", PurchaseRequestStatus.FAILED);
        assertEquals(Arrays.asList("InAppSuccess items=null count=0", "InAppSuccess items=null count=0",
                FAILURE, FAILURE), events());
        assertEquals(Arrays.asList("onInAppPurchaseSuccess known-sku"), logs("Fuzz"));
        assertEquals(Arrays.asList("trackPurchase amazongamecircle known-sku Title known-sku 0.99"), logs("GSMetrics"));
    }

    /**
     * A restore with no receipts still raises InAppRestore with count 0. Of three receipts only
     * the two ENTITLED ones are raised, in order, and only the one with item data is tracked; a
     * FAILED restore raises the failure.
     */
    @Test
    public void restoreRaisesTheEntitledSkus() {
        start("Amazon");
        AmazonInAppPurchase.restorePurchases();
        idle();
        assertEquals(Arrays.asList("InAppRestore items=[] count=0"), events());

        ShadowLog.clear();
        itemData("restored-known");
        restored(PurchaseUpdatesRequestStatus.SUCCESSFUL, new Receipt("restored-known", Item.ItemType.ENTITLED),
                new Receipt("restored-consumable", Item.ItemType.CONSUMABLE),
                new Receipt("restored-unknown", Item.ItemType.ENTITLED));
        restored(PurchaseUpdatesRequestStatus.FAILED);
        assertEquals(Arrays.asList("InAppRestore items=[restored-known, restored-unknown] count=2",
                FAILURE), events());
        assertEquals(Arrays.asList("trackRestore amazongamecircle restored-known Title restored-known 0.99"),
                logs("GSMetrics"));
    }

    /**
     * SKUs bought or restored without item data are held until item data covering them arrives.
     */
    @Test
    public void itemDataTracksTheQueuedSkusItHolds() {
        start("Amazon");
        purchased("queued-bought", PurchaseRequestStatus.SUCCESSFUL);
        purchased("queued-later", PurchaseRequestStatus.SUCCESSFUL);
        restored(PurchaseUpdatesRequestStatus.SUCCESSFUL, new Receipt("queued-restored", Item.ItemType.ENTITLED));
        // The observer asked the store for item data, whose answer now waits on the looper.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle()); // item data was asked for
        idle(); // the store's own item data answers hold no items
        assertEquals(Collections.emptyList(), logs("GSMetrics"));

        // Each held SKU is tracked once, as the purchase or restore it was held as, when a later
        // item data answer holds it; two answers cover all three.
        itemData("queued-bought", "queued-restored");
        itemData("queued-later");
        assertEquals(Arrays.asList("trackPurchase amazongamecircle queued-bought Title queued-bought 0.99",
                "trackRestore amazongamecircle queued-restored Title queued-restored 0.99",
                "trackPurchase amazongamecircle queued-later Title queued-later 0.99"), logs("GSMetrics"));
    }

    /**
     * On any other manufacturer no observer is registered: purchase returns null and both calls
     * raise the failure at once, with no idling.
     */
    @Test
    public void withoutAmazonPurchaseAndRestoreFailAtOnce() {
        start("Google");
        assertNull(AmazonPurchasingObserver.Instance);
        assertNull(AmazonInAppPurchase.purchase("not-amazon-sku"));
        AmazonInAppPurchase.restorePurchases();
        assertEquals(Arrays.asList(FAILURE, FAILURE), events());
    }

    /**
     * A cancelled purchase raises its own event, with no items.
     */
    @Test
    public void cancelRaisesCancelled() {
        start("Amazon");
        AmazonInAppPurchase.onAmazonInAppPurchaseFinished(PurchaseResult.CANCEL);
        assertEquals(Arrays.asList("InAppCancelled items=null count=0"), events());
    }
}
