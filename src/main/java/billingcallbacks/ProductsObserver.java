package billingcallbacks;

import android.util.SparseArray;

import com.fenlavo.common.view.viewmodel.BillingViewModel;

import billing.Product;
import io.reactivex.observers.DisposableSingleObserver;

public class ProductsObserver extends DisposableSingleObserver<SparseArray<Product>> {

    private final BillingViewModel viewModel;

    public ProductsObserver(BillingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(SparseArray<Product> value) {
        viewModel.skuDetailsLive.setValue(value);
    }

    @Override
    public void onError(Throwable e) {
        viewModel.errorLive.setValue(e);
    }
}
