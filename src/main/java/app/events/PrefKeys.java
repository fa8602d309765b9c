package app.events;

/**
 * Keys in the "runtime" preferences (PrefsHelper); SKU_KEY_PREFIX heads the SKU config keys.
 */
public class PrefKeys {
    /**
     * A SKU config key is this prefix plus a name, e.g. "sku_" + "local_config".
     */
    public static final String SKU_KEY_PREFIX = "sku_";
    public static final String VIP_KEY = "key_vip";
    public static final String CACHED_PRODUCT_ID_KEY = "cached_product_id";
    public static final String CACHED_ORDER_ID_KEY = "cached_order_id";
    public static final String PREMIUM_SAVED_KEY = "premium_saved";
    public static final String LAST_REFRESH_TIME_KEY = "last_refresh_time";
}
