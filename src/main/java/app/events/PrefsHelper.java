/*
 * Wraps one private SharedPreferences file in a lazily created singleton. It offers typed getters
 * and setters plus named accessors for VIP flags, cached product and order ids, the login token, a
 * refund code, a premium-saved flag and the last refresh time. Writes use apply(), which updates
 * memory at once and persists asynchronously. Longs are stored as decimal strings and parsed back
 * on read.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static final String PREFS_NAME = "runtime";
    private SharedPreferences prefs;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PrefsHelper instance;

    private static final String OS_PREMIUM_SKU_KEY = "os_premium_sku_id";

    /**
     * Reads AppContext on first creation, so the application context must be set before the first
     * getInstance call.
     */
    private PrefsHelper() {
        prefs = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance() {
        // The outer null check skips locking on the common path; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Clears only the singleton reference; the next getInstance opens the preferences again, and
     * holders of the old instance keep using it.
     */
    public static void onDestroy() {
        instance = null;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int val) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, val);
        edit.apply();
    }

    public void putFloat(String key, float val) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(key, val);
        edit.apply();
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key,
                          String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Longs are stored as strings (see putLong), so this parses the text; a missing key or
     * unparsable text returns defValue.
     */
    public long getLong(String key, Long defValue) {
        String data = getString(key, null);
        if (data != null) {
            try {
                return Long.parseLong(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defValue;
    }

    /**
     * String concatenation turns a null value into the text "null", which getLong then fails to
     * parse and answers with its default.
     */
    public void putLong(String key, Long value) {
        putString(key, "" + value);
    }

    public void putBoolean(String key, boolean val) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, val);
        edit.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean isVip() {
        return getBoolean(PrefKeys.VIP_KEY, false);
    }

    public void setVip(boolean isVip) {
        putBoolean(PrefKeys.VIP_KEY, isVip);
    }

    public void setCachedProductId(String productId) {
        putString(PrefKeys.CACHED_PRODUCT_ID_KEY, productId);
    }

    public String getCachedProductId() {
        return getString(PrefKeys.CACHED_PRODUCT_ID_KEY, "");
    }

    public void setCachedOrderId(String orderId) {
        putString(PrefKeys.CACHED_ORDER_ID_KEY, orderId);
    }

    public String getCachedOrderId() {
        return getString(PrefKeys.CACHED_ORDER_ID_KEY, "");
    }

    public void setUserToken(String token) {
        putString("user_login_token", token);
    }

    public void setVipStatus(Boolean status) {
        putBoolean("vip", status);
    }

    public void checkVipStatus() {
        getBoolean("vip", false);
    }

    public String getUserToken() {
        return getString("user_login_token", "");
    }

    public void setRefundCode(int refundCode) {
        putInt("refund_code", refundCode);
    }

    /**
     * Answers -1 when no refund code was ever stored.
     */
    public int getRefundCode() {
        return getInt("refund_code", -1);
    }

    public boolean isPremiumSaved() {
        return getBoolean(PrefKeys.PREMIUM_SAVED_KEY, false);
    }

    public void setPremiumSaved(boolean premiumSaved) {
        putBoolean(PrefKeys.PREMIUM_SAVED_KEY, premiumSaved);
    }

    /**
     * Answers 0 until setLastRefreshTime has stored a value.
     */
    public long getLastRefreshTime() {
        return getLong(PrefKeys.LAST_REFRESH_TIME_KEY, 0L);
    }

    public void setLastRefreshTime(long time) {
        putLong(PrefKeys.LAST_REFRESH_TIME_KEY, time);
    }
}
