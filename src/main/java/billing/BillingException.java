package billing;

public class BillingException extends Exception {

    public BillingException(Throwable cause) {
        super(cause);
    }

    public BillingException(String message) {
        super(message);
    }
}
