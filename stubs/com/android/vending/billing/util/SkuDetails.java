// Stand-in for the old in-app billing helper: an item offered by the store. The stand-in store
// offers none.
package com.android.vending.billing.util;

public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
