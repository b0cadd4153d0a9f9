/*
 * Groups the product list with the order-level action field for one purchase; Gson leaves either
 * one null when its key is absent from the JSON.
 */
package com.bellelor.pizzahut.analytics.ecommerceData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represent purchase action in eCommerce body for google analytics
 */

public class Purchase {

    @SerializedName(EcommerceConstants.PRODUCTS)
    private List<Product> mProducts;

    @SerializedName(EcommerceConstants.ACTION_FIELD)
    private ActionField mActionField;

    public List<Product> getProducts() {
        return mProducts;
    }

    public ActionField getActionField() {
        return mActionField;
    }

}
