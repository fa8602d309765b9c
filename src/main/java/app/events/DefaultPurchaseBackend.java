/*
 * Maps the PurchaseBackend contract onto app-wide singletons. VIP checks read UserInfoHolder;
 * purchase queries, payments and flow-status checks go to BillingManager; logout goes to
 * AccountService. It holds no state, so each call reads the singletons when it runs.
 */
package app.events;

import android.support.annotation.NonNull;

public class DefaultPurchaseBackend implements PurchaseBackend {
    @Override
    public boolean isVip() {
        return UserInfoHolder.getInstance().isVip();
    }

    @Override
    public void queryPurchase(QueryCallback callback) {
        BillingManager.getInstance().query(callback);
    }

    @Override
    public void logout() {
        AccountService.logout();
    }

    @Override
    public void addFlowCallback(PurchaseManager.PayFlowCallback callback) {
        BillingManager.getInstance().checkStatus(callback);
    }

    @Override
    public void pay(@NonNull PurchaseRequest request, PayCallback callback) {
        BillingManager.getInstance().pay(request, callback);
    }
}
