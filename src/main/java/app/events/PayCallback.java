/*
 * Receives a payment's outcome; onLoginRequired does nothing unless overridden.
 */
package app.events;

import android.support.annotation.UiThread;

public interface PayCallback {
    @UiThread
    void onSuccess();

    @UiThread
    default void onLoginRequired() {
    }

    void onPayError(int errorCode, String errorMessage);
}
