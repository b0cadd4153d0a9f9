/*
 * Holds a user token and a session token read from a JSON response, or an error message when the
 * response has an "error" key. The tokens are read either from a nested "token_data" object or
 * from the top level. The parsed object and its text are transient, so after Java deserialization
 * only the tokens and error fields remain, and getJsonObject and getJsonString return null.
 * getStringValue gives keyed access to the two tokens.
 */
package com.bellelor.pizzahut.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Token implements Serializable{
	private static final long serialVersionUID = -3635008952253563275L;
	transient JSONObject jsonData;
	transient String jsonString;
	String userToken;
	String sessionToken;
	Boolean error;
	String errorMessage;
	
	public Token(){
		this.jsonData = new JSONObject();
		this.jsonString = new String();
		this.error = false;
	}
	/**
	 * Checks keys in this order: "error", then "token_data", then top-level keys. In the last two
	 * cases a missing token key throws JSONException.
	 */
	public Token(JSONObject _jsonData) throws org.json.JSONException{
		this.jsonData = _jsonData;
		this.jsonString = jsonData.toString();
		this.error = false;
		this.errorMessage = new String();
		if (this.jsonData.has("error")){
			this.error = true;
			this.errorMessage = this.jsonData.getString("error");
		}else if (this.jsonData.has("token_data")){
				this.userToken = this.jsonData.getJSONObject("token_data").getString("user_token");
				this.sessionToken = this.jsonData.getJSONObject("token_data").getString("session_token");
		}else{
			this.userToken = this.jsonData.getString("user_token");
			this.sessionToken = this.jsonData.getString("session_token");
		}
	}
	
	/**
	 * Parses the text first, then applies the same error, token_data and top-level precedence as
	 * the JSONObject constructor.
	 */
	public Token(String _jsonString) throws org.json.JSONException{
		this.jsonString = _jsonString;
		this.jsonData = new JSONObject(_jsonString);
		this.error = false;
		this.errorMessage = new String();
		if (this.jsonData.has("error")){
			this.error = true;
			this.errorMessage = this.jsonData.getString("error");
		}else if (this.jsonData.has("token_data")){
				this.userToken = this.jsonData.getJSONObject("token_data").getString("user_token");
				this.sessionToken = this.jsonData.getJSONObject("token_data").getString("session_token");
		}else{
			this.userToken = this.jsonData.getString("user_token");
			this.sessionToken = this.jsonData.getString("session_token");
		}
	}
	
	public void setUserToken(String token){
		this.userToken = token;
	}
	
	public void setSessionToken(String token){
		this.sessionToken = token;
	}
	
	public Boolean hasError(){
		return this.error;
	}
	
	public String getErrorMessage(){
		return this.errorMessage;
	}
	
	public String getUserToken(){
		return this.userToken;
	}
	
	public String getSessionToken(){
		return this.sessionToken;
	}
	
	public JSONObject getJsonObject() {
		return jsonData;
	}
	
	public String getJsonString() {
		return jsonString;
	}
	
	/**
	 * Returns an empty string for any key other than the two token names. For a token name it
	 * returns the field, which can be null, as after the no-arg constructor.
	 */
	public String getStringValue(String key){
		String rString = new String();
		if (key.contentEquals("user_token")){
			rString=this.userToken;
		}else if (key.contentEquals("session_token")){
			rString=this.sessionToken;
		}
		return rString;
	}
}
