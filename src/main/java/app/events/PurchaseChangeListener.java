package app.events;

/**
 * Hears the premium state after it changes. PurchaseManager calls it once per change.
 */
public interface PurchaseChangeListener {
    /**
     * isVip is the value after the change.
     */
    void onPurchasesChanged(boolean isVip);
}
