/*
 * Wraps the purchase section of the analytics payload, so the nesting runs PizzaHutEcommerce, then
 * Ecommerce, then Purchase.
 */
package com.bellelor.pizzahut.analytics.ecommerceData;

import com.google.gson.annotations.SerializedName;

/**
 * Represent eCommerce body for google analytics
 */

public class Ecommerce {

    @SerializedName(EcommerceConstants.PURCHASE)
    private Purchase mPurchase;

    public Purchase getPurchase() {
        return mPurchase;
    }

}
