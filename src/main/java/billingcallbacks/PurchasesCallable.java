package billingcallbacks;

import android.util.SparseArray;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fenlavo.common.view.viewmodel.BillingViewModel;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import billing.GoogleBillingHelper;
import billing.Product;
import billing.PurchaseStore;
import manager.BillingManager;

/**
 * Reads the store's purchases and marks the products on sale that they own.
 */
public class PurchasesCallable implements Callable<SparseArray<Product>> {

    private final BillingViewModel viewModel;

    public PurchasesCallable(BillingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public SparseArray<Product> call() throws Exception {
        Map<String, model.Purchase> store = PurchaseStore.INSTANCE.getPurchases();
        BillingClient client = ((GoogleBillingHelper) viewModel.billingClient).billingClient;
        if (client != null && client.isReady()) {
            store.clear();
            for (String type : new String[]{BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP}) {
                List<Purchase> list = client.queryPurchases(type).getPurchasesList();
                if (list == null) continue;
                for (Purchase purchase : list) {
                    for (String sku : purchase.getSkus()) {
                        store.put(sku, new model.Purchase(new JSONObject(purchase.getOriginalJson())));
                    }
                }
            }
        }
        SparseArray<Product> products = BillingManager.getInstance().getSettings().products;
        SparseArray<Product> owned = new SparseArray<>();
        for (int i = 0; i < products.size(); i++) {
            Product product = products.valueAt(i);
            product.purchased = store.containsKey(product.sku);
            if (product.purchased) owned.put(products.keyAt(i), product);
        }
        return owned;
    }
}
