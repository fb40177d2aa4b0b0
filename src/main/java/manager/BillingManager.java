package manager;

import android.util.SparseArray;

import billing.BillingHelper;
import billing.GoogleBillingHelper;
import billing.Product;
import billingcallbacks.BillingListener;
import config.AppSkuResolver;

public class BillingManager {

    private static final BillingManager instance = new BillingManager();

    public final HelperFactory helperFactory = new HelperFactory();
    private final AppSkuResolver skuResolver = new AppSkuResolver();
    private final Settings settings = new Settings();

    public static BillingManager getInstance() {
        return instance;
    }

    public AppSkuResolver getSkuResolver() {
        return skuResolver;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class HelperFactory {
        public BillingHelper create(BillingListener listener) {
            return new GoogleBillingHelper(listener);
        }
    }

    /**
     * The products on sale by paywall type (3 monthly, 6 annual, 7 one-time); nothing in the app
     * fills them yet.
     */
    public static class Settings {
        public boolean enabled = true;
        public final SparseArray<Product> products = new SparseArray<>();
    }
}
