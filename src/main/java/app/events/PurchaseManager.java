/*
 * Runs a purchase as a chain of asynchronous steps. purchase marks the flow active, and
 * checkAndPurchase queries existing purchases when the backend reports no VIP. startPurchase then
 * drives a PayFlowCallback, and launchPay submits the payment with a PayCallback. Login-required
 * answers log out and restart at checkAndPurchase. Registered PurchaseFlowListeners hear outcomes
 * through notifyResult, finishFlow and onPurchasesChanged; the last fires only when the cached
 * premium flag flips.
 */
package app.events;

import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.pritenia.photo.objectremove.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PurchaseManager implements PurchaseChangeListener {

    private static volatile PurchaseManager instance;

    private static final PurchaseBackend backend = new DefaultPurchaseBackend();

    /**
     * Copy-on-write list; the synchronized blocks also make add and remove wait while a
     * notification loop runs.
     */
    private final List<PurchaseFlowListener> mListeners;

    private boolean purchasing;

    /**
     * Last premium state seen by notifyPurchasesChanged, so listeners hear only real changes.
     */
    private boolean premium;

    private PurchaseManager() {
        mListeners = new CopyOnWriteArrayList<>();

        premium = isPremium();
    }

    public static PurchaseManager getInstance() {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = new PurchaseManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onPurchasesChanged(boolean isVip) {
        if (isVip) {
            if (purchasing) {
                purchasing = false;
            }
        }
        notifyPurchasesChanged();
    }

    private void notifyPurchasesChanged() {
        boolean newIsVip = isPremium();
        // XOR is true only when the values differ: with premium true and newIsVip false it is
        // true, so listeners get false; equal values send nothing.
        if (premium ^ newIsVip) {
            premium = newIsVip;

            synchronized (mListeners) {
                for (PurchaseFlowListener listener : mListeners) {
                    listener.onPurchasesChanged(newIsVip);
                }
            }
        }
    }

    /**
     * Ignores duplicates, so a listener is called once per event however often it registers.
     */
    public void addListener(PurchaseFlowListener l) {
        synchronized (mListeners) {
            if (!mListeners.contains(l)) {
                mListeners.add(l);
            }
        }
    }

    public void removeListener(PurchaseFlowListener l) {
        synchronized (mListeners) {
            mListeners.remove(l);
        }
    }

    public void queryPurchase(final QueryCallback callback) {
        if (backend != null) {
            backend.queryPurchase(callback);
        }
    }

    public boolean isVip() {
        return backend.isVip();
    }

    /**
     * Client should use {@link PurchaseManager#addListener} to add a listener
     * before purchasing;
     *
     * @param request: Purchase request
     */
    @UiThread
    public void purchase(final PurchaseRequest request) {
        purchasing = true;
        this.checkAndPurchase(request);
    }

    private void checkAndPurchase(final PurchaseRequest request) {
        // With backend VIP the query is skipped. Otherwise a purchase query runs first: success
        // reports a result and then continues to startPurchase, while an error reports a failed
        // query and stops there.
        boolean isVip = backend.isVip();
        if (isVip) {
            this.startPurchase(request);
        } else {
            QueryCallback callback = new QueryCallback() {
                @Override
                public void onSuccess() {
                    notifyResult(true, false);

                    startPurchase(request);
                }

                @Override
                public void onQueryError(int errorCode) {
                    notifyResult(false, true);
                }
            };
            backend.queryPurchase(callback);
        }
    }

    /**
     * The same callback serves two paths: without VIP it is driven inline below, and with VIP it
     * is registered with the backend, whose status answers steer the flow.
     */
    private void startPurchase(final PurchaseRequest request) {
        PayFlowCallback payFlowCallback = new PayFlowCallback() {
            @Override
            public void onVipChanged(boolean isVip) {
                onPurchasesChanged(isVip);
            }

            @Override
            public void onLoginStatus(int loginStatus) {
                // A user who is already premium needs no payment, so the flow just finishes;
                // otherwise payment is launched on the main thread.
                if (isPremium()) {
                    finishFlow();
                } else {
                    ThreadPool.runOnMainThread(() -> launchPayRequest(request));
                }
            }

            private void launchPayRequest(PurchaseRequest request) {
                launchPay(request);
            }

            @Override
            public void onPayFailed() {
                ToastUtil.showToast(R.string.msg_pay_fail);
                finishFlow();
            }

            @Override
            public void onLoginRequired() {
                AccountService.logout();
                notifyResult(false, false);
                checkAndPurchase(request);
            }
        };

        boolean isVip = backend.isVip();
        // Without VIP the callback runs inline: onPayFailed shows the failure toast and finishes,
        // then onLoginStatus(0) either finishes again or launches payment.
        if (!isVip) {
            payFlowCallback.onPayFailed();
            payFlowCallback.onLoginStatus(0);
        } else {
            backend.addFlowCallback(payFlowCallback);
        }
    }


    private void launchPay(final PurchaseRequest request) {
        request.setPremium(isPremium());
        PayCallback callback = new PayCallback() {
            @Override
            public void onSuccess() {
                // Premium is persisted before notifying because onPurchasesChanged compares
                // against UserInfoHolder's value; in the reverse order no change event would fire.
                UserInfoHolder.getInstance().setPremium(true);
                onPurchasesChanged(true);
            }

            @Override
            public void onPayError(int errorCode, String message) {
                // Posts failure handling to the main thread, where the toast and listener
                // callbacks run.
                ThreadPool.runOnMainThread(() -> handlePayFailure());
            }

            private void handlePayFailure() {
                onPurchasesChanged(false);
                ToastUtil.showToast(R.string.msg_pay_fail);
                finishFlow();
            }

            // Reports a possible premium change, logs out through the backend, then restarts at
            // checkAndPurchase, as the flow callback's login case does.
            @Override
            public void onLoginRequired() {
                onPurchasesChanged(false);
                backend.logout();
                notifyResult(false, false);
                checkAndPurchase(request);
            }
        };
        backend.pay(request, callback);
    }

    /**
     * Each listener gets onResult and then onFinish, one listener at a time.
     */
    public void notifyResult(boolean success, boolean queryFailed) {
        synchronized (mListeners) {
            for (PurchaseFlowListener listener : mListeners) {
                listener.onResult(success, queryFailed);
                listener.onFinish();
            }
        }
    }

    private void finishFlow() {
        // Calls onFinish inline when already on the main looper and otherwise posts the same loop
        // through ThreadPool.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized (mListeners) {
                for (PurchaseFlowListener listener : mListeners) {
                    listener.onFinish();
                }
            }
        } else {
            ThreadPool.runOnMainThread(() -> dispatchFinish());
        }
    }

    private void dispatchFinish() {
        synchronized (mListeners) {
            for (PurchaseFlowListener listener : mListeners) {
                listener.onFinish();
            }
        }
    }

    public boolean isPremium() {
        return UserInfoHolder.getInstance().isPremium();
    }

    /**
     * Without backend VIP this reports restore failure at once. With VIP, a VIP change both
     * answers the caller and goes through onPurchasesChanged to the listeners.
     */
    public void restore(final RestoreCallback restoreCallback) {
        this.callWhenLoggedIn(new PayFlowCallback() {
            @Override
            public void onLoginStatus(int loginStatus) {
            }

            @Override
            public void onPayFailed() {
                if (restoreCallback != null) {
                    restoreCallback.onRestoreFailed();
                }
            }

            @Override
            public void onVipChanged(boolean isVip) {
                if (restoreCallback != null) {
                    restoreCallback.onRestored(isVip);
                }
                onPurchasesChanged(isVip);
            }
        });
    }

    /**
     * Reports failure at once when the backend shows no VIP, otherwise leaves the callback with
     * the backend.
     */
    private void callWhenLoggedIn(final PayFlowCallback callback) {
        boolean isVip = backend.isVip();
        if (!isVip) {
            if (callback != null) {
                callback.onPayFailed();
            }
        } else {
            backend.addFlowCallback(callback);
        }
    }

    /**
     * Checks refunds only for premium users. A non-premium user gets (false, -1) at once, and a
     * stored refund code 9101 gives (false, 9101) without a query; otherwise BillingManager is
     * asked.
     */
    public void refreshVipStatus(@Nullable BillingManager.ResultCallback callback) {
        if (!isPremium()) {
            if (callback != null) {
                callback.result(false, -1);
            }
            return;
        }
        int refundCode = UserInfoHolder.getInstance().getRefundCode();
        if (refundCode == 9101) {
            if (callback != null) {
                callback.result(false, refundCode);
            }
            return;
        }
        BillingManager.getInstance().queryRefund((success, code) -> onRefreshResult(callback, success, code));
    }

    private void onRefreshResult(BillingManager.ResultCallback callback, boolean success, int code) {
        // Moves the refund answer to the main thread before state or listeners are touched.
        ThreadPool.runOnMainThread(() -> handleRefreshResult(success, code, callback));
    }

    private void handleRefreshResult(boolean success, int code, BillingManager.ResultCallback callback) {
        // success clears premium and the stored refund code, then broadcasts the change. Code 9101
        // is stored so later refreshes short-circuit, and code 403 logs out and reports a failed
        // result. The caller gets the raw answer in each case.
        if (success) {
            UserInfoHolder.getInstance().setPremium(false);
            UserInfoHolder.getInstance().setRefundCode(-1);
            onPurchasesChanged(false);
        } else if (code == 9101) {
            UserInfoHolder.getInstance().setRefundCode(code);
        } else if (code == 403) {
            AccountService.logout();
            notifyResult(false, false);
        }
        if (callback != null) {
            callback.result(success, code);
        }
    }

    public interface PayFlowCallback {
        default void onVipChanged(boolean isVip) {
        }

        void onLoginStatus(int payState);

        default void onPayFailed() {
        }

        default void onLoginRequired() {
        }
    }

    public interface RestoreCallback {
        default void onRestored(boolean isVip) {
        }

        default void onRestoreFailed() {
        }
    }
}
