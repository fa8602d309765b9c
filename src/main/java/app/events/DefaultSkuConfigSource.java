package app.events;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's SKU config: its "result" array read as SkuLocalConfig reads it, with
 * SkuLocalConfig's JSON as the fallback.
 */
public class DefaultSkuConfigSource implements SkuConfigSource {
    private static final int MAX_ITEMS = 3;

    /**
     * At most three entries; entries that are not objects are skipped but count. Bad JSON gives
     * an empty list.
     */
    @Override
    public List<SkuItem> parse(String jsonString) {
        List<SkuItem> items = new ArrayList<>();
        try {
            JSONArray skuEntries = new JSONObject(jsonString).optJSONArray("result");
            // E.g. five entries give three items, or two items when one of the first three is not
            // an object.
            int count = skuEntries == null ? 0 : Math.min(skuEntries.length(), MAX_ITEMS);
            for (int i = 0; i < count; i++) {
                JSONObject skuEntry = skuEntries.optJSONObject(i);
                if (skuEntry != null) {
                    items.add(SkuItem.fromJson(skuEntry));
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "bad config: " + e.getMessage());
        }
        return items;
    }

    @Override
    public String getConfigUrl() {
        // Same server address as the billing calls.
        return BillingManager.serverUrl("/sku/config");
    }

    @Override
    public String getDefaultConfig() {
        return SkuLocalConfig.getDefaultConfig();
    }
}
