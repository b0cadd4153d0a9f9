/*
 * Builds a Volley request for the environment's app-startup URL. GsonRequest turns the reply into
 * an AppStartup for the listener, and errors go to errorListener.
 */
package com.bellelor.pizzahut.networking.pizzahut.requests;

import com.android.volley.Response;
import com.ixrarel.network.GsonRequest;
import com.bellelor.pizzahut.environment.QuikOrderEnvironment;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.AppStartup;

public class AppStartupRequest extends GsonRequest<AppStartup> {

    public AppStartupRequest(Response.Listener<AppStartup> listener,
                             Response.ErrorListener errorListener) {
        super(QuikOrderEnvironment.appStartupUrl(), AppStartup.class, listener, errorListener);
    }
}
