package app.events;

import android.content.Context;

/**
 * Starts the remote configuration pulls at app start.
 */
public class ConfigInitializer {

    public static void init(Context context) {
        // The context is not used. Only the SKU config is refreshed here.
        SkuConfigManager.getInstance().refresh(SkuConfigManager.PULL_IF_EXPIRED);
    }
}
