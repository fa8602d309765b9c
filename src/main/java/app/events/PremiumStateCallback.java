/*
 * Single-method listener that receives a premium on or off flag.
 */
package app.events;

public interface PremiumStateCallback {
    void onPremiumChanged(boolean isPremium);
}
