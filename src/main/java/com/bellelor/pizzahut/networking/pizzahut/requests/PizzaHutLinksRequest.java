package com.bellelor.pizzahut.networking.pizzahut.requests;

import com.android.volley.Response;
import com.ixrarel.network.GsonRequest;
import com.bellelor.pizzahut.environment.PizzaHutApiEnvironment;
import com.bellelor.pizzahut.networking.pizzahut.responses.PizzaHutLinksResponse;

/**
 * This is a request to get the links from Pizza Hut.
 */
public class PizzaHutLinksRequest extends GsonRequest<PizzaHutLinksResponse> {
    /**
     * This constructs a request to get the links from Pizza Hut.
     *
     * @param listener The listener that will get the response.
     * @param errorListener The listener that will get the error.
     */
    public PizzaHutLinksRequest(Response.Listener<PizzaHutLinksResponse> listener, Response.ErrorListener errorListener) {
        // The url comes from PizzaHutApiEnvironment, not QuikOrderEnvironment as in
        // AppStartupRequest.
        super(PizzaHutApiEnvironment.linksUrl(), PizzaHutLinksResponse.class, listener, errorListener);
    }
}
