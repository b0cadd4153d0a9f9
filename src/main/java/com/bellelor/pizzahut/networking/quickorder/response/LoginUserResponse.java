/*
 * Gson target for the login reply, holding an optional error, the token data and the customer
 * data. A caller should check hasError first; the getters return null for any key the server left
 * out.
 */
package com.bellelor.pizzahut.networking.quickorder.response;

import com.google.gson.annotations.SerializedName;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Token;

public class LoginUserResponse
{
    @SerializedName("error")
    private String error;

    @SerializedName("token_data")
    private Token token;

    @SerializedName("customer_data")
    private PizzaHutUser user;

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

    public PizzaHutUser getUser()
    {
        return user;
    }
}
