/*
 * Gson target for the customer-creation reply, holding either an error string or the token data.
 * hasError is true whenever "error" was present with a non-null value.
 */
package com.bellelor.pizzahut.networking.quickorder.response;

import com.google.gson.annotations.SerializedName;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Token;

public class CreateCustomerResponse
{

    @SerializedName("error")
    private String error;
    @SerializedName("token_data")
    private Token token;


    public boolean hasError()
    {
        return error != null;
    }

    public String getError()
    {
        return error;
    }

    public Token getToken()
    {
        return token;
    }
}
