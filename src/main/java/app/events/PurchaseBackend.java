/*
 * Billing operations PurchaseManager calls through, kept apart from the concrete billing and
 * account classes.
 */
package app.events;

import android.support.annotation.NonNull;

public interface PurchaseBackend {
    void logout();

    void queryPurchase(QueryCallback callback);

    void pay(@NonNull PurchaseRequest request, PayCallback callback);

    void addFlowCallback(PurchaseManager.PayFlowCallback callback);

    boolean isVip();
}
