/*
 * Collects the JSON key names used by the SerializedName annotations of the ecommerce classes, so
 * every field name of the payload is defined in one place.
 */
package com.bellelor.pizzahut.analytics.ecommerceData;

/**
 * Special constants for google analytics ecommerce
 */

public interface EcommerceConstants {

    String ECOMMERCE_EVENT = "event";

    String ECOMMERCE = "ecommerce";

    String PURCHASE = "purchase";

    String PRODUCTS = "products";

    String ACTION_FIELD = "actionField";

    String PRODUCT_CATEGORY = "category";

    /**
     * The key "id" serves both products and the action field; each sits in its own object, so the
     * two do not clash.
     */
    String PRODUCT_ID = "id";

    String PRODUCT_LIMITED_KEY = "limited_key";

    String PRODUCT_NAME = "name";

    String PRODUCT_PRICE = "price";

    String PRODUCT_QUANTITY = "quantity";

    String PRODUCT_VARIANT = "variant";

    String ACTION_FIELD_COUPON = "coupon";

    String ACTION_FIELD_ID = "id";

    String ACTION_FIELD_REVENUE = "revenue";

    String ACTION_FIELD_SHIPPING = "shipping";

    String ACTION_FIELD_TAX = "tax";

}
