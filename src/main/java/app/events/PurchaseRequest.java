/*
 * Carries one purchase's inputs: source, SKU id and item, the launching activity, free-form
 * extras, and a premium flag that PurchaseManager sets just before paying. Requests are made only
 * through Builder, which writes fields directly and returns the same object from build, so two
 * build calls yield one shared, still-mutable request.
 */
package app.events;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class PurchaseRequest {
    private int source;
    private String skuId;
    private boolean premium;
    private AppCompatActivity activity;
    private SkuItem sku;

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    private Map<String, Object> extras = new HashMap<>();

    public int getSource() {
        return source;
    }

    public String getSkuId() {
        return skuId;
    }

    public boolean isPremium() {
        return premium;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * Unchecked cast: the caller picks T, and a mismatched type fails with ClassCastException at
     * the caller's assignment, not here; a missing key gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key) {
        return (T) extras.get(key);
    }

    /**
     * Returns whatever setSku stored; the field starts as null.
     */
    public @NonNull
    SkuItem getSku() {
        return sku;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private PurchaseRequest request;

        private Builder() {
            request = new PurchaseRequest();
        }

        public PurchaseRequest build() {
            return request;
        }

        public Builder setSource(int source) {
            request.source = source;
            return this;
        }

        public Builder setSkuId(String skuId) {
            request.skuId = skuId;
            return this;
        }

        public Builder setSku(@NonNull SkuItem sku) {
            request.sku = sku;
            return this;
        }

        public Builder putExtra(String key, Object value) {
            request.extras.put(key, value);
            return this;
        }

        public Builder setActivity(@NonNull AppCompatActivity activity) {
            request.activity = activity;
            return this;
        }
    }
}
