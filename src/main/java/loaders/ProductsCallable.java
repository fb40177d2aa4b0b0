package loaders;

import android.util.SparseArray;

import java.util.concurrent.Callable;

import billing.Product;
import manager.BillingManager;

public class ProductsCallable implements Callable<SparseArray<Product>> {

    @Override
    public SparseArray<Product> call() {
        return BillingManager.getInstance().getSettings().products.clone();
    }
}
