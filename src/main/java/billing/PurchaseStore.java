package billing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import model.Purchase;

/**
 * The store's own purchases by sku, as last queried.
 */
public enum PurchaseStore {
    INSTANCE;

    private final Map<String, Purchase> purchases = new ConcurrentHashMap<>();

    public Map<String, Purchase> getPurchases() {
        return purchases;
    }
}
