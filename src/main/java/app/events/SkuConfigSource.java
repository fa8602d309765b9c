/*
 * Supplies SkuConfigManager's config URL, its JSON parser and the fallback config text.
 */
package app.events;

import java.util.List;

public interface SkuConfigSource {
    String TAG = "skuConfig";

    List<SkuItem> parse(String jsonString);

    String getConfigUrl();

    String getDefaultConfig();
}
