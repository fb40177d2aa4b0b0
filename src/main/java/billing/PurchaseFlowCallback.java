package billing;

/**
 * Marks a result that came from a purchase flow the user started.
 */
public class PurchaseFlowCallback {
}
