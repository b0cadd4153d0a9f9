package com.ixrarel.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.ixrarel.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides basic functionality needed to dispatch HTTP requests.
 */
public abstract class Request<ResponseType> extends com.android.volley.Request<ResponseType> {

    private Response.Listener<ResponseType> listener;
    private boolean cacheSkipped;

    /**
     * Creates an instance of Request.
     * @param method    HTTP method (i.e. GET, POST, etc.).
     * @param url       URL for the server request.
     * @param listener  Callback to handle response.
     * @param errorListener Callback to handle errors from the server.
     */
    public Request(int method, String url, Response.Listener<ResponseType> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Delivers the parsed response to the listener, if one was set.
     * @param response  Parsed response.
     */
    @Override
    protected void deliverResponse(ResponseType response) {
        // A null listener is allowed, and the response is then dropped.
        if(listener != null) {
            listener.onResponse(response);
        }
    }

    public void executeRequest(Context context) {
        NetworkRequestManager.getInstance(context).addRequest(this);
    }

    protected String getBaseUrl() {
        return super.getUrl();
    }

    @Override
    public Cache.Entry getCacheEntry() {
        // Returning null makes Volley treat the request as having no cached response.
        return (cacheSkipped == true) ? null : super.getCacheEntry();
    }

    protected Response.Listener<ResponseType> getListener() {
        return listener;
    }

    /**
     * Optional query string parameters for the request.
     * @return Map of key-value pairs representing the query string.
     */
    public Map<String, String> getQueryParams() {
        return new HashMap<>();
    }

    @Override
    public final String getUrl() {
        String baseUrl = getBaseUrl();
        return (!TextUtils.isEmpty(baseUrl)) ? baseUrl + NetworkUtils.buildUrlQueryParams(getQueryParams()) : baseUrl;
    }

    /**
     * Skips the cache, which means if a cached version of the response for this request is available,
     * it will NOT be returned.
     *
     * @return Instance of the current object to allow for chaining methods.
     */
    public Request<ResponseType> skipCache() {
        cacheSkipped = true;
        return this;
    }
}
