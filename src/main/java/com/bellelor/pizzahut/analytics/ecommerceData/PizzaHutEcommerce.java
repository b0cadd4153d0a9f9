/*
 * Top of the purchase analytics payload: an event name plus the ecommerce body, of which only the
 * body has a getter.
 */
package com.bellelor.pizzahut.analytics.ecommerceData;

import com.google.gson.annotations.SerializedName;

public class PizzaHutEcommerce {

    @SerializedName(EcommerceConstants.ECOMMERCE_EVENT)
    private String mEvent;

    @SerializedName(EcommerceConstants.ECOMMERCE)
    private Ecommerce mEcommerce;

    public Ecommerce getEcommerce() {
        return mEcommerce;
    }

}
