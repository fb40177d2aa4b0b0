package billingcallbacks;

import com.fenlavo.common.view.viewmodel.BillingViewModel;

import billing.BillingException;

public class BillingListener {

    private final BillingViewModel viewModel;

    public BillingListener(BillingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onConnected(boolean supported) {
        viewModel.billingSupported = supported;
        onChanged();
    }

    public void onChanged() {
        viewModel.loadData();
    }

    public void onError(BillingException e) {
        viewModel.errorLive.postValue(e);
    }
}
