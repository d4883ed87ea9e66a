package com.welbelia.common;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the game's renderer, which is not part of this project: each raised event is
 * logged under the renderer's tag, where the game takes it.
 */
public class GameRenderer {
    protected static final String _LogTag = "GameRenderer";

    public synchronized void threadSafeRaiseEvent(String name, String[] items, int count) {
        Log.i(_LogTag, name + " items=" + Arrays.toString(items) + " count=" + count);
    }
}
