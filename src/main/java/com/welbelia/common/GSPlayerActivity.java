package com.welbelia.common;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * The game's activity: it holds the renderer and the metrics, and starts in-app purchasing.
 */
public class GSPlayerActivity extends Activity {
    /**
     * Null until an activity is created; each onCreate replaces it with the newest one.
     */
    public static GSPlayerActivity Instance = null;
    private GameRenderer _Renderer;
    private GSMetrics _Metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        _Renderer = new GameRenderer();
        _Metrics = new GSMetrics();
        AmazonInAppPurchase.initialize();
    }

    /**
     * Amazon's purchasing service is only there on Amazon devices.
     */
    public boolean GameCircleSupported() {
        // Case is ignored, so a manufacturer of "amazon" counts as well.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public GameRenderer getRenderer() {
        return _Renderer;
    }

    public GSMetrics getMetrics() {
        return _Metrics;
    }
}
