// Stand-in for the Google Analytics SDK's product action (not served): the purchase fields of a hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    /**
     * Purchase is the only action constant here. The SDK's ProductAction also defines add, click,
     * detail, checkout, refund and remove.
     */
    public static final String ACTION_PURCHASE = "purchase";

    public final String action;
    public final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) {
        this.action = action;
    }

    private ProductAction put(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public ProductAction setTransactionId(String id) {
        return put("&ti", id);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return put("&ta", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return put("&tr", revenue);
    }

    public ProductAction setTransactionTax(double tax) {
        return put("&tt", tax);
    }

    public ProductAction setTransactionShipping(double shipping) {
        return put("&ts", shipping);
    }
}
