/*
 * Gson target for the previous-orders reply, holding the order list and an optional error.
 * getPreviousOrders returns null when "previous_orders" is absent.
 */
package com.bellelor.pizzahut.networking.quickorder.response;

import com.google.gson.annotations.SerializedName;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PreviousOrder;

import java.util.List;

public class PreviousOrderResponse {
    @SerializedName("previous_orders")
    private List<PreviousOrder> previousOrders;

    @SerializedName("error")
    private String error;

    public List<PreviousOrder> getPreviousOrders() {
        return previousOrders;
    }

    public boolean hasError() {
        return error != null;
    }

    public String getError() {
        return error;
    }
}
