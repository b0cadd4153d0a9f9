/*
 * Holds the outcome of an HTML order request: a message, a URL and a flag saying whether the URL
 * should open outside the app. The object is filled by Gson annotations or by fromJson, and the
 * getters read that data back as booleans.
 */
package com.bellelor.pizzahut.networking.quickorder.dataobjects;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class HtmlOrderResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("error")
    private String error;

    @SerializedName("message")
    private String message;

    @SerializedName("url")
    private String url;

    @SerializedName("external_browser")
    private String redirect;

    /**
     * A null object gives an empty response in which every field is null, so isRedirect and
     * isExpired both return false.
     */
    public static HtmlOrderResponse fromJson(JSONObject object) {
        HtmlOrderResponse response = new HtmlOrderResponse();
        if (object != null) {
            // optString returns "" when "status" is absent, so the check never hits null; only the
            // exact, case-sensitive value "Failure" copies "error" into message.
            if (object.optString("status").equals("Failure")) {
                response.message = object.optString("error");
            }
            response.url = object.optString("url", null);
            // The flag is kept as a string that defaults to "false"; isRedirect treats only the
            // exact text "true" as a redirect.
            response.redirect = object.optString("external_browser", "false");
            // keep the failure error unless an explicit message is given
            if (object.has("message") || response.message == null) {
                // optString gives "" for a missing key, so a response that is not a failure and
                // has no "message" ends up with "" here, not null.
                response.message = object.optString("message");
            }
        }
        return response;
    }


    public String getUrl() {
        return url;
    }

    public boolean isRedirect() {
        return "true".equals(redirect);
    }

    public String getMessage() {
        return message;
    }

    public boolean isExpired() {
        // This is a case-sensitive substring test, so a message such as "Session expired" counts
        // as expired and "Expired" does not.
        return message != null && message.contains("expired");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMessage( String message ) {
        this.message = message;
    }
}
