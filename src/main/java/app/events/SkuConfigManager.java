/*
 * Keeps up to three SKU items for display. refresh downloads a config over HTTP, parses it through
 * a SkuConfigSource, stores the trimmed list and the raw JSON, and notifies listeners on the main
 * thread. Before any fetch, getItems falls back to the saved JSON or the source's default config.
 * PULL_IF_EXPIRED skips a fetch within an hour of the last recorded pull, and only that mode
 * records the pull time.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SkuConfigManager {

    /**
     * Cap applied in applyConfig; longer server lists keep only their first three entries.
     */
    private static final int MAX_ITEMS = 3;

    private static final String TAG = "SkuConfig";

    private static final String PREFS_SKU = "wechat_sku_config";

    public static final int PULL_ALWAYS = 0;
    public static final int PULL_IF_EXPIRED = 1;

    @interface PullMode {
    }

    private List<SkuItem> defaultItems = new ArrayList<>();
    private List<SkuItem> items = new ArrayList<>();

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private SkuConfigSource configSource;

    static final class Holder {
        public static SkuConfigManager INSTANCE = new SkuConfigManager();

        private Holder() {
        }
    }

    private SkuConfigManager() {
        configSource = new DefaultSkuConfigSource();
    }

    public static SkuConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    public void refresh(@PullMode final int mode) {
        // PULL_ALWAYS ignores the timer; PULL_IF_EXPIRED returns early inside the one-hour window.
        if (mode == PULL_IF_EXPIRED && !shouldPull()) {
            return;
        }

        HttpClient.getInstance().newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Non-2xx responses, empty bodies and lists that parse to nothing leave the
                // current items untouched; network failures are ignored as well.
                if (!response.isSuccessful()) {
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                final String content = body.string();
                final List<SkuItem> items = configSource.parse(content);
                if (items.isEmpty()) {
                    return;
                }
                applyConfig(items, content, mode);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }
        });
    }

    private void applyConfig(final List<SkuItem> items, String jsonString, int mode) {
        if (items == null || items.size() == 0) {
            return;
        }
        // The lock keeps getItems and getSelectedItem from seeing a half-replaced list.
        synchronized (this) {
            this.items.clear();
            // subList is a view, but addAll copies the elements into the field.
            List<SkuItem> realItems = items.size() > MAX_ITEMS
                    ? items.subList(0, MAX_ITEMS) : items;
            this.items.addAll(realItems);

            // Listeners get a fresh copy from getItems on the main thread, not the list parsed
            // here.
            ThreadPool.runOnMainThread(() -> dispatchItems());
        }
        // Saves the untrimmed JSON text, so a later fallback parse reads the full server response.
        saveConfigJson(jsonString);
        if (mode == PULL_IF_EXPIRED) {
            saveLastPullTime();
        }
    }

    private void dispatchItems() {
        notifyListeners(getItems());
    }

    private Request buildRequest() {
        String configUrl = configSource.getConfigUrl();
        return new Request.Builder()
                .get()
                .url(configUrl)
                .build();
    }

    public void addListener(ConfigListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ConfigListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Callbacks run while the listeners lock is held, so add or remove on another thread waits
     * until every listener returns.
     */
    private void notifyListeners(List<SkuItem> items) {
        synchronized (listeners) {
            for (ConfigListener listener : listeners) {
                listener.onConfigUpdated(items);
            }
        }
    }

    public List<SkuItem> getItems() {
        synchronized (this) {
            // An empty list is replaced by the fallback items, which become the field's contents;
            // each path returns a copy the caller may modify.
            if (items.isEmpty()) {
                items = loadDefaultItems();
            }
            return new ArrayList<>(items);
        }
    }

    @Nullable
    public SkuItem getSelectedItem() {
        synchronized (this) {
            for (SkuItem item : items) {
                // Returns the first limited-time item in list order, or null; unlike getItems, it
                // does not load the fallback when the list is empty.
                if (item.limitTime) {
                    return item;
                }
            }
            return null;
        }
    }


    private List<SkuItem> loadDefaultItems() {
        // Parses once and later copies the cached fallback; if the parse yields an empty list, the
        // next call parses again.
        if (!defaultItems.isEmpty()) {
            return new ArrayList<>(defaultItems);
        }
        defaultItems = configSource.parse(loadConfigJson());
        return new ArrayList<>(defaultItems);
    }

    public interface ConfigListener {
        @UiThread
        void onConfigUpdated(List<SkuItem> items);
    }

    private void saveConfigJson(String json) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_SKU, Context.MODE_PRIVATE);
        prefs.edit().putString(PrefKeys.SKU_KEY_PREFIX + "local_config", json).apply();
    }

    private String loadConfigJson() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_SKU, Context.MODE_PRIVATE);
        String defaultConfig = configSource.getDefaultConfig();
        // Prefers the last saved server JSON and otherwise uses the source's built-in default
        // config.
        return prefs.getString(PrefKeys.SKU_KEY_PREFIX + "local_config", defaultConfig);
    }

    private void saveLastPullTime() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_SKU, Context.MODE_PRIVATE);
        prefs.edit()
                .putLong(PrefKeys.SKU_KEY_PREFIX + "lastPullTimeVipPage", System.currentTimeMillis())
                .apply();
    }

    private boolean shouldPull() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_SKU, Context.MODE_PRIVATE);
        long lastPullTime = prefs.getLong(PrefKeys.SKU_KEY_PREFIX + "lastPullTimeVipPage", 0L);
        // 60 * 60 * 1000 = 3,600,000 ms, one hour: a pull recorded at 10,000 ms allows the next at
        // 3,610,000 ms. A missing timestamp reads as 0, so the first check passes.
        return System.currentTimeMillis() - lastPullTime >= 60 * 60 * 1000;
    }
}
