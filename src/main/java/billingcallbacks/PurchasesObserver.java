package billingcallbacks;

import android.util.SparseArray;

import com.fenlavo.common.view.viewmodel.BillingViewModel;

import billing.Product;
import io.reactivex.observers.DisposableSingleObserver;

public class PurchasesObserver extends DisposableSingleObserver<SparseArray<Product>> {

    private final BillingViewModel viewModel;

    public PurchasesObserver(BillingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(SparseArray<Product> value) {
        viewModel.purchasesLive.setValue(value);
    }

    @Override
    public void onError(Throwable e) {
        viewModel.errorLive.setValue(e);
    }
}
