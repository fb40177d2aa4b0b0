package billing;

public abstract class BillingHelper {

    public abstract void onError(BillingException e);
}
