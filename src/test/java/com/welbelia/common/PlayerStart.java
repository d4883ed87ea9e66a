package com.welbelia.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, not a test: `mvn -B test -Dtest=PlayerStart -Dsku=ITEM` starts the game's
 * activity on an Amazon device, buys the SKU and restores purchases, as the game does, and prints
 * what reached the renderer and the metrics.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStart {

    @Test
    public void start() {
        // Prints the log, so the renderer's events and the metrics reach the console.
        ShadowLog.stream = System.out;
        ShadowBuild.setManufacturer("Amazon");
        Robolectric.buildActivity(GSPlayerActivity.class).setup();
        AmazonInAppPurchase.purchase(System.getProperty("sku", "ITEM"));
        AmazonInAppPurchase.restorePurchases();
        // The store's answers are posted; running the looper delivers them, here a failed purchase
        // and an empty restore.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
