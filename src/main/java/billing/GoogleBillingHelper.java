package billing;

import android.app.Activity;
import android.util.SparseArray;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fenlavo.view.activity2.ActivityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import billingcallbacks.BillingListener;
import manager.BillingManager;

/**
 * Play billing client: connects, reads the details of the products on sale and starts purchases.
 */
public class GoogleBillingHelper extends BillingHelper implements BillingClientStateListener, PurchasesUpdatedListener, SkuDetailsResponseListener {

    public BillingClient billingClient;
    private final BillingListener listener;
    private final Map<String, SkuDetails> skuDetails = new ConcurrentHashMap<>();

    public GoogleBillingHelper(BillingListener listener) {
        this.listener = listener;
    }

    public void connect(boolean force) {
        if (billingClient == null || force) {
            billingClient = BillingClient.newBuilder(ActivityHelper.getInstance().getContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        billingClient.startConnection(this);
    }

    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    @Override
    public void onError(BillingException e) {
        listener.onError(e);
    }

    public Map<String, SkuDetails> getSkuDetails() {
        return skuDetails;
    }

    public void handleResult(BillingResult result, PurchaseFlowCallback callback) {
        int code = result.getResponseCode();
        if (code != BillingClient.BillingResponseCode.OK && code != BillingClient.BillingResponseCode.USER_CANCELED) {
            onError(new BillingException(result.getDebugMessage()));
        }
    }

    public void launchPurchase(Activity activity, String sku) {
        SkuDetails details = skuDetails.get(sku);
        if (details == null || billingClient == null || !billingClient.isReady()) {
            onError(new BillingException("billing is not ready, please try again"));
            return;
        }
        handleResult(billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build()), new PurchaseFlowCallback());
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        boolean ready = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
        listener.onConnected(ready);
        if (ready) {
            List<String> skus = new ArrayList<>();
            SparseArray<Product> products = BillingManager.getInstance().getSettings().products;
            for (int i = 0; i < products.size(); i++) {
                skus.add(products.valueAt(i).sku);
            }
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build(), this);
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build(), this);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        listener.onConnected(false);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
        if (list == null) return;
        SparseArray<Product> products = BillingManager.getInstance().getSettings().products;
        for (SkuDetails details : list) {
            skuDetails.put(details.getSku(), details);
            for (int i = 0; i < products.size(); i++) {
                Product product = products.valueAt(i);
                if (details.getSku().equals(product.sku)) {
                    product.price = details.getPrice();
                    product.title = details.getTitle();
                    product.description = details.getDescription();
                }
            }
        }
        listener.onChanged();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        handleResult(result, null);
        listener.onChanged();
    }
}
