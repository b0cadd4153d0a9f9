package com.bellelor.pizzahut.networking.quickorder.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a gift card balance check: the balance, or an error.
 */
public class GiftCardResponse
{
    @SerializedName("error")
    private String error;

    /**
     * Kept as the gateway's text; it is never parsed here.
     */
    @SerializedName("balance")
    private String balance;

    public boolean hasError()
    {
        // Any error value, even an empty string, counts as an error.
        return error != null;
    }

    public String getError()
    {
        return error;
    }

    public String getBalance()
    {
        return balance;
    }
}
