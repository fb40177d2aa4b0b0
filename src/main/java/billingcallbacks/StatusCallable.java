package billingcallbacks;

import com.android.billingclient.api.BillingClient;
import com.fenlavo.common.view.viewmodel.BillingViewModel;

import java.util.concurrent.Callable;

import billing.GoogleBillingHelper;

public class StatusCallable implements Callable<String> {

    private final BillingViewModel viewModel;

    public StatusCallable(BillingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String call() {
        BillingClient client = ((GoogleBillingHelper) viewModel.billingClient).billingClient;
        return client != null && client.isReady() ? "" : "billing is not ready, please try again";
    }
}
