/*
 * Generic status reply that can be built empty, from a JSONObject or from a JSON string. It keeps
 * both the raw JSON and its text, and parseJson copies at most one recognised key into a field.
 * isSuccess, isError and getResponse read those fields, and the setters let a caller build a
 * result by hand.
 */
package com.bellelor.pizzahut.networking.quickorder.response;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class Response
{
    public static final String success = "success";
    public static final String TRUE = "true";
    public static final String SUCCESS = "Success";

    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    @SerializedName("result")
    private String result;
    @SerializedName("security_challenge")
    private String challenge;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("order_time")
    private String orderTime;

    /**
     * These hold the raw reply so callers can read fields that parseJson does not extract.
     */
    JSONObject jsonData;
    String jsonString;

    /**
     * A default instance has every parsed field null, so isSuccess and isError are both false and
     * getResponse returns null.
     */
    public Response()
    {
        this.jsonData = new JSONObject();
        this.jsonString = new String();
    }

    public Response(JSONObject json) throws JSONException
    {
        this.jsonData= json;
        // The text is produced through the New Relic JSONObject instrumentation wrapper.
        this.jsonString = (json instanceof JSONObject) ? JSONObjectInstrumentation.toString(json) : json.toString();
        parseJson(this.jsonData);
    }

    public Response(String json) throws JSONException
    {
        this.jsonString = json ;
        // Malformed text throws JSONException here, before any field is set.
        this.jsonData = new JSONObject(json);      
        parseJson(this.jsonData);
    }

    /**
     * Keys are tested in a fixed order and only the first non-null one is stored, because each
     * branch is an else-if. For example, {"status":"Failure","error":"x"} sets status alone, error
     * stays null and isError returns false. isNull is true both for a missing key and for a JSON
     * null.
     */
    public void parseJson(JSONObject data) throws JSONException
    {
        if( !data.isNull("status"))
        {
            this.status = data.getString( "status");
        }
        else if( !data.isNull("error") )
        {
            this.error = data.getString( "error");
        }
        else if( !data.isNull("result" ) )
        {
            this.result = data.getString( "result");
        }
        else if(!data.isNull("security_challenge"))
        {
            this.challenge = data.getString( "security_challenge");
        }
        else if(!data.isNull("order_number"))
        {
            this.orderNumber = data.getString("order_number");
        }
        else if(!data.isNull("order_time"))
        {
            this.orderTime = data.getString("order_time");
        }
    }
    
    public JSONObject getJsonObject()
    {
        return this.jsonData;
        
    }
    
    public String getJsonString()
    {
        return this.jsonString;
        
    }
    public Boolean isError()
    {
        return this.error != null;
    }

    /**
     * Every comparison is case-sensitive: status "Success", "success" or "true" counts as success,
     * as does result "success", while "SUCCESS" does not.
     */
    public boolean isSuccess() {
        return SUCCESS.equals( status ) || success.equals( status ) || TRUE.equals( status ) || success.equals(result);
    }

    /**
     * status wins over result; because parseJson stores only one key, at most one of the two is
     * usually set.
     */
    public String getResponse()
    {   
        return status == null ? result : status;
    }

    public String getError()
    {
        return this.error;
    }

    public void setResponse(String resposne)
    {
        status = resposne;
    }

    /**
     * Passing true stores the fixed text "Error" so isError turns true; passing false clears any
     * server error.
     */
    public void setIsError(boolean isError)
    {
        error = isError ? "Error" : null;
    }
}
