package billingcallbacks;

import com.fenlavo.common.view.viewmodel.BillingViewModel;

import io.reactivex.observers.DisposableSingleObserver;

public class StatusObserver extends DisposableSingleObserver<String> {

    private final BillingViewModel viewModel;

    public StatusObserver(BillingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(String value) {
        viewModel.statusMessage.setValue(value);
    }

    @Override
    public void onError(Throwable e) {
        viewModel.errorLive.setValue(e);
    }
}
