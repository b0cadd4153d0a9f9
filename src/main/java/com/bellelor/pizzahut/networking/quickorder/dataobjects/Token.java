package com.bellelor.pizzahut.networking.quickorder.dataobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class defines the data object for get Token Response
 */
public class Token implements Serializable {
	@SerializedName("error")
	String errorMessage;
	@SerializedName("user_token")
	String userToken;
	@SerializedName("session_token")
	String sessionToken;

	private static final long serialVersionUID = -3635008952253563275L;

	public Token() {
	}

	/**
	 * Accepts three shapes: an "error" response, tokens nested under "token_data", or tokens at
	 * the top level. errorMessage stays null unless the response has an error.
	 */
	public Token(JSONObject jsonobject) throws JSONException {
		if (jsonobject.has("error")) {
			errorMessage = jsonobject.getString("error");
		} else if (jsonobject.has("token_data")) {
			userToken = jsonobject.getJSONObject("token_data").getString(
					"user_token");
			sessionToken = jsonobject.getJSONObject("token_data").getString(
					"session_token");
		} else {
			userToken = jsonobject.getString("user_token");
			sessionToken = jsonobject.getString("session_token");
		}
	}

	/**
	 * Parses raw response text. Malformed JSON throws JSONException.
	 */
	public Token(String input) throws JSONException {
		this(new JSONObject(input));
	}

	public void setUserToken(String s) {
		userToken = s;
	}

	public void setSessionToken(String s) {
		sessionToken = s;
	}

	public Boolean hasError() {
		return getErrorMessage() != null;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getUserToken() {
		return userToken;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * Matching is exact and case-sensitive. Any other name returns an empty string.
	 */
	public String getStringValue(String name) {
		String value = new String();
		if (name.contentEquals("user_token")) {
			value = userToken;
		} else if (name.contentEquals("session_token")) {
			value = sessionToken;
		}
		return value;
	}
}
