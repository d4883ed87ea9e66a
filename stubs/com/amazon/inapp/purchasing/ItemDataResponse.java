package com.amazon.inapp.purchasing;

import java.util.Map;

/*
 * Stand-in for the purchasing SDK of the app store, a billing service that is not part of this
 * project: only the members that the game calls.
 */
public class ItemDataResponse {
    private final Map<String, Item> itemData;

    public ItemDataResponse(Map<String, Item> itemData) {
        this.itemData = itemData;
    }

    public Map<String, Item> getItemData() {
        return itemData;
    }
}
