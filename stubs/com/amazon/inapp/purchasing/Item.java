package com.amazon.inapp.purchasing;

/*
 * Stand-in for the purchasing SDK of the app store, a billing service that is not part of this
 * project: only the members that the game calls.
 */
public class Item {
    public enum ItemType {
        CONSUMABLE,
        ENTITLED,
        SUBSCRIPTION
    }

    private final String title;
    private final String price;

    public Item(String title, String price) {
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
