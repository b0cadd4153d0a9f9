/*
 * Holds the order-level part of a purchase analytics payload, filled from JSON whose keys come
 * from EcommerceConstants. The id and coupon come back as stored strings, while revenue, tax and
 * shipping stay strings and are parsed to numbers on each read.
 */
package com.bellelor.pizzahut.analytics.ecommerceData;

import com.google.gson.annotations.SerializedName;

/**
 * Represent purchase action in eCommerce body for google analytics
 */

public class ActionField {

    @SerializedName(EcommerceConstants.ACTION_FIELD_ID)
    private String mId;

    @SerializedName(EcommerceConstants.ACTION_FIELD_REVENUE)
    private String mRevenueTotal;

    @SerializedName(EcommerceConstants.ACTION_FIELD_COUPON)
    private String mCoupon;

    @SerializedName(EcommerceConstants.ACTION_FIELD_TAX)
    private String mTax;

    @SerializedName(EcommerceConstants.ACTION_FIELD_SHIPPING)
    private String mShippingCost;

    public String getCoupon() {
        return mCoupon;
    }

    public String getId() {
        return mId;
    }

    /**
     * A missing value reads as 0.0, and text that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    public Double getRevenueTotal() {
        return mRevenueTotal == null ? 0 : Double.parseDouble(mRevenueTotal);
    }

    public Double getShippingCost() {
        return mShippingCost == null ? 0 : Double.parseDouble(mShippingCost);
    }

    public Double getTax() {
        return mTax == null ? 0 : Double.parseDouble(mTax);
    }

}
