package com.amazon.inapp.purchasing;

/*
 * Stand-in for the purchasing SDK of the app store, a billing service that is not part of this
 * project: only the members that the game calls.
 */
public class Receipt {
    private final String sku;
    private final Item.ItemType itemType;

    public Receipt(String sku, Item.ItemType itemType) {
        this.sku = sku;
        this.itemType = itemType;
    }

    public String getSku() {
        return sku;
    }

    public Item.ItemType getItemType() {
        return itemType;
    }
}
