/*
 * Volley request that can send an optional object as a JSON body and parses the response bytes
 * into a fixed response class with Gson. Every body and parse call builds a new Gson from
 * getGsonBuilder. That builder applies getDateFormat and registers a GsonTypeAdapterFactory made
 * from getTypeAdapters, so subclasses change behaviour by overriding those hooks and getPostData.
 * getBody and getBodyContentType both ask getPostData, so they agree on whether the body is JSON.
 * Parse failures are reported as a ParseError rather than thrown.
 */
package com.ixrarel.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides basic serialization/deserialization functionality for GET and POST HTTP methods.
 */
public class GsonRequest<ResponseType> extends Request<ResponseType> {

    /**
     * Target class for every parse, also exposed through getResponseType.
     */
    private final Class<ResponseType> responseClass;

    public GsonRequest(int method, String baseUrl, Class<ResponseType> responseType, Response.Listener<ResponseType> listener, Response.ErrorListener errorListener) {
        super(method, baseUrl, listener, errorListener);
        responseClass = responseType;
    }

    /**
     * Shorthand constructor that always uses GET.
     */
    public GsonRequest(String baseUrl, Class<ResponseType> responseType, Response.Listener<ResponseType> listener, Response.ErrorListener errorListener) {
        this(Method.GET, baseUrl, responseType, listener, errorListener);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] postBody;

        // getPostData is also called from getBodyContentType, so an override should return the
        // same answer on each call or the body and its declared type can disagree.
        Object data = getPostData();

        if(data == null) {
            postBody = super.getBody();
        } else {
            // The Gson is rebuilt here so the current date format and adapters also apply to
            // outgoing data.
            Gson gson = getGsonBuilder().create();

            String json;
            if(gson instanceof Gson) {
                json = GsonInstrumentation.toJson(gson, data);
            } else {
                json = gson.toJson(data);
            }

            postBody = json.getBytes();
        }

        return postBody;
    }

    @Override
    public String getBodyContentType() {
        String contentType;

        Object data = getPostData();

        if(data == null) {
            contentType = super.getBodyContentType();
        } else {
            // Only set when there is post data; otherwise Volley's default content type is kept.
            contentType = "application/json";
        }

        return contentType;
    }

    /**
     * Hook for subclasses: null or empty keeps Gson's default date handling, and a pattern such as
     * "yyyy-MM-dd" is passed to setDateFormat.
     */
    public String getDateFormat() {
        return null;
    }

    protected GsonBuilder getGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();

        String format = getDateFormat();
        if(!TextUtils.isEmpty(format)) {
            builder.setDateFormat(format);
        }

        // With the default empty adapter list the factory matches no type and returns null, so
        // Gson uses its built-in adapters.
        GsonTypeAdapterFactory factory = new GsonTypeAdapterFactory(getTypeAdapters());
        builder.registerTypeAdapterFactory(factory);

        return builder;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call: only GET adds Accept, so POST and other methods send no extra
        // headers from here.
        Map<String, String> headers = new HashMap<>();

        switch (getMethod()) {
            case Method.GET:
                headers.put("Accept", "application/json");
                break;
        }

        return headers;
    }

    /**
     * If this method returns a non-null value, the object will be serialized into JSON and set in the body for POST requests.
     * @return Object to be serialized into JSON and set as the body of the POST request.
     */
    public Object getPostData() {
        return null;
    }

    /**
     * Decodes with the charset named in the response headers; null data gives null text.
     */
    protected String getRawJson(NetworkResponse response) throws UnsupportedEncodingException {
        String text = null;
        if(response.data != null) {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        }
        return text;
    }

    public Class<ResponseType> getResponseType() {
        return responseClass;
    }

    /**
     * If this method is overridden to provide one or more type adapters, the type adapters will be registered
     * with Gson for serializing post data and deserializing data from the server.
     *
     * @return  collection of type adapters to register with Gson
     */
    public List<GsonTypeAdapter<?>> getTypeAdapters() {
        // New empty list, so by default no custom adapters are registered.
        return new ArrayList<>();
    }

    @Override
    protected Response<ResponseType> parseNetworkResponse(NetworkResponse response) {
        Response<ResponseType> parsed;

        Gson gson = getGsonBuilder().create();

        try {
            ResponseType data = null;

            String text = getRawJson(response);
            // A response with no data still succeeds, with a null result passed to the listener.
            if(text != null) {
                if(gson instanceof Gson) {
                    data = GsonInstrumentation.fromJson(gson, text, responseClass);
                } else {
                    data = gson.fromJson(text, responseClass);
                }
            }

            // Cache headers are parsed so Volley can store the response, although skipCache still
            // bypasses reads through getCacheEntry.
            parsed = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception, including malformed JSON or an unknown charset, is delivered to the
            // error listener as a ParseError.
            parsed = Response.error(new ParseError(e));
        }

        return parsed;
    }

    @Override
    public GsonRequest<ResponseType> skipCache() {
        // super.skipCache returns this, so the cast restores the GsonRequest type for chained
        // calls.
        return (GsonRequest<ResponseType>) super.skipCache();
    }
}
