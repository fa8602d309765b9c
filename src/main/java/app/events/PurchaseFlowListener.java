package app.events;

/**
 * A PurchaseChangeListener that also hears how a purchase flow ends. Only onPurchasesChanged must
 * be implemented, so a lambda can serve.
 */
public interface PurchaseFlowListener extends PurchaseChangeListener {
    /**
     * Called before onFinish. queryFailed is true when the sign-in query failed.
     */
    default void onResult(boolean success, boolean queryFailed) {
    }

    /**
     * Called after onResult. The default does nothing, so overriding it is optional.
     */
    default void onFinish() {
    }
}
