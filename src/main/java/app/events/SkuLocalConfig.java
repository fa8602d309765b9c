/*
 * Holds a built-in two-item SKU JSON and static helpers that store a config string, read it back,
 * and parse at most three entries into SkuItems cached for the process lifetime. It also records
 * and checks a one-hour pull timestamp in the same preferences file.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuLocalConfig {
    private static final String PREFS_SKU = "wechat_sku_config";
    /**
     * Fallback config in the server's response shape: a status, a result array of SKU entries with
     * their extraConfig blocks, and a server time.
     */
    private static final String DEFAULT_SKU_JSON = "{\n" +
            "    \"ret\": 200,\n" +
            "    \"result\": [{\n" +
            "        \"id\": 2,\n" +
            "        \"pkg\": \"com.example.app\",\n" +
            "        \"body\": \"永久VIP\",\n" +
            "        \"totalFee\": 16800,\n" +
            "        \"duration\": 1,\n" +
            "        \"durationUnit\": \"FOREVER\",\n" +
            "        \"tags\": [\"超值\"],\n" +
            "        \"sort\": 0,\n" +
            "        \"extraConfig\": {\n" +
            "            \"selected\": true,\n" +
            "            \"originalPrice\": 80,\n" +
            "            \"limitTime\": false,\n" +
            "            \"description\": {\n" +
            "                \"text\": \"\",\n" +
            "                \"deleted\": false\n" +
            "            }\n" +
            "        }\n" +
            "    }, {\n" +
            "        \"id\": 3,\n" +
            "        \"pkg\": \"com.example.app\",\n" +
            "        \"body\": \"1年\",\n" +
            "        \"totalFee\": 7800,\n" +
            "        \"duration\": 1,\n" +
            "        \"durationUnit\": \"YEAR\",\n" +
            "        \"tags\": [],\n" +
            "        \"sort\": 1,\n" +
            "        \"extraConfig\": {\n" +
            "            \"selected\": false,\n" +
            "            \"originalPrice\": 70,\n" +
            "            \"limitTime\": false,\n" +
            "            \"description\": {\n" +
            "                \"text\": \"仅6.5元/月\",\n" +
            "                \"deleted\": false\n" +
            "            }\n" +
            "        }\n" +
            "    }],\n" +
            "    \"serverTime\": 1573193607800\n" +
            "}";

    /**
     * Filled by the first parse that yields items and returned on every later call;
     * saveLocalConfig does not reset it.
     */
    private static final List<SkuItem> cachedItems = new ArrayList<>();

    static String getDefaultConfig() {
        return DEFAULT_SKU_JSON;
    }

    static List<SkuItem> loadCachedSkus() {
        // Returns a copy, so callers can change the list without touching the cache.
        if (!cachedItems.isEmpty()) {
            return new ArrayList<>(cachedItems);
        }

        try {
            // Invalid JSON throws JSONException, which is swallowed; the cache stays empty, so the
            // next call parses again.
            JSONObject root = new JSONObject(readLocalConfig());
            JSONArray skuEntries = root.optJSONArray("result");

            // At most three entries are read.
            int count = skuEntries.length();
            // For a result array of five entries, only indices 0 to 2 are read.
            if (count > 3) {
                count = 3;
            }
            for (int i = 0; i < count; i++) {
                JSONObject skuEntry = skuEntries.optJSONObject(i);
                // Slots that are not JSON objects are skipped, and no later entry takes their
                // place among the three.
                if (skuEntry == null) {
                    continue;
                }
                SkuItem skuItem = SkuItem.fromJson(skuEntry);
                cachedItems.add(skuItem);
            }

        } catch (JSONException ignored) {
        }
        return new ArrayList<>(cachedItems);
    }

    static void saveLocalConfig(String config) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_SKU, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("local_config", config).apply();
    }

    private static String readLocalConfig() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_SKU, Context.MODE_PRIVATE);
        // Falls back to the built-in JSON when nothing has been saved.
        return prefs.getString("local_config", DEFAULT_SKU_JSON);
    }

    /**
     * Records the current wall-clock time that shouldPull measures against.
     */
    static void saveLastPullTime() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_SKU, Context.MODE_PRIVATE);
        prefs.edit()
                .putLong("lastPullTimeVipPage", System.currentTimeMillis())
                .apply();
    }

    static boolean shouldPull() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_SKU, Context.MODE_PRIVATE);
        long lastPullTime = prefs.getLong("lastPullTimeVipPage", 0L);
        // Window is 60 * 60 * 1000 ms, one hour, as in SkuConfigManager; with no saved time the
        // stored value reads as 0, so the first check returns true.
        return System.currentTimeMillis() - lastPullTime >= 60 * 60 * 1000;
    }
}
