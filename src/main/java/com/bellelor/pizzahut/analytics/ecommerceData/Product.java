/*
 * Describes one product line of a purchase payload; quantity and price are kept as JSON strings
 * and parsed to numbers in their getters, while the other fields come back as stored.
 */
package com.bellelor.pizzahut.analytics.ecommerceData;

import com.google.gson.annotations.SerializedName;

/**
 * This class represent product in google analytics purchase actions
 */

public class Product {

    @SerializedName(EcommerceConstants.PRODUCT_QUANTITY)
    private String mQuantity;

    @SerializedName(EcommerceConstants.PRODUCT_CATEGORY)
    private String mCategory;

    @SerializedName(EcommerceConstants.PRODUCT_ID)
    private String mId;

    @SerializedName(EcommerceConstants.PRODUCT_LIMITED_KEY)
    private String mLimitedKey;

    @SerializedName(EcommerceConstants.PRODUCT_NAME)
    private String mName;

    @SerializedName(EcommerceConstants.PRODUCT_PRICE)
    private String mPrice;

    @SerializedName(EcommerceConstants.PRODUCT_VARIANT)
    private String mVariant;

    public String getCategory() {
        return mCategory;
    }

    public String getId() {
        return mId;
    }

    public String getLimitedKey() {
        return mLimitedKey;
    }

    public String getName() {
        return mName;
    }

    /**
     * Null reads as 0.0, and non-numeric text throws NumberFormatException.
     */
    public Double getPrice() {
        return mPrice == null ? 0 : Double.parseDouble(mPrice);
    }

    /**
     * Null reads as 0; the text must be a whole number, so a value such as "2.0" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public Integer getQuantity() {
        return mQuantity == null ? 0 : Integer.parseInt(mQuantity);
    }

    public String getVariant() {
        return mVariant;
    }

}
