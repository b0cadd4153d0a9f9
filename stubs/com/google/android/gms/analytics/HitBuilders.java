// Stand-in for the Google Analytics SDK's hit builders (not served): each builds the map of hit parameters.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /**
     * Unlike the SDK's HitBuilder, this stub has no custom metrics, impressions, promotions or
     * session controls.
     */
    public static class HitBuilder<T extends HitBuilder<T>> {
        final Map<String, String> params = new HashMap<>();
        private int products;

        @SuppressWarnings("unchecked")
        public T set(String key, String value) {
            params.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String value) {
            return set("&cd" + index, value);
        }

        public T setProductAction(ProductAction action) {
            params.putAll(action.params);
            return set("&pa", action.action);
        }

        public T addProduct(Product product) {
            products++;
            for (Map.Entry<String, String> e : product.params.entrySet()) {
                set("&pr" + products + e.getKey(), e.getValue());
            }
            return set("&prc", String.valueOf(products));
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", String.valueOf(value));
        }
    }
}
