/*
 * Holds a customer's profile, payment data, saved addresses, session token and order history, with
 * Gson key names for the server JSON, and is Serializable so it can be passed as one object.
 * Callers fill it through setters or the JSON order-history parser. They read it back through
 * getters, several of which turn null into false, zero or an empty string. userLogout wipes the
 * personal parts. Birth months are stored as two-digit strings and converted to and from English
 * month names through one shared static table.
 */
package com.bellelor.pizzahut.networking.quickorder.dataobjects;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PizzaHutUser implements Serializable {
	/**
	 * Fixed stream version; changing it makes users serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7539560434849292076L;
	@SerializedName("first_name")
	String firstName;
	@SerializedName("last_name")
	String lastName;
	@SerializedName("email")
	String email;
	@SerializedName("cellphone")
	String cellPhone;
	@SerializedName("cellphone_optin")
	Boolean cellPhoneOptOut;
	@SerializedName("cellphone_crm_optin")
	Boolean cellPhoneCrmOptIn;
	@SerializedName("email_crm_optin")
	String emailCrmOptIn;
	@SerializedName("birth_month")
	String birthMonth;
	@SerializedName("birth_year")
	String birthYear;
	@SerializedName("security_challenge")
	String securityChallenge;
	@SerializedName("security_response")
	String securityResponse;
	@SerializedName("total_orders")
	String totalOrders;
	Boolean paymentHistory;
	String payPrimary;
	@SerializedName("payment")
	PaymentInfo paymentInfo;
	@SerializedName("address_list")
	ArrayList<Address> addressList;
	@SerializedName("login_message")
	String loginMessage;
	@SerializedName("token_data")
	Token tokenLogin;

	Boolean error;
	String errorMessage;
	Boolean hasPersonalInfo;
	Boolean hasAccountInfo;
	Boolean hasPreferences;
	String password;

	// if signed in or not
	boolean signedIn;
	// if it is a temp account
	boolean tempAccount;
	// if the user credentials have been remembered
	boolean remembered;
	// the zip code
	String zipCode;
	// previous orders
	ArrayList<PreviousOrder> mPrevOrderList;

	// month name to two-digit month number
	static final HashMap<String, String> MONTHMAP = new HashMap<String, String>();
	static {
		// Keys are full English month names and are case-sensitive, so "march" or "Mar" find
		// nothing; values are unique, which the reverse lookup in getBirthMonthWord relies on.
		MONTHMAP.put("January", "01");
		MONTHMAP.put("February", "02");
		MONTHMAP.put("March", "03");
		MONTHMAP.put("April", "04");
		MONTHMAP.put("May", "05");
		MONTHMAP.put("June", "06");
		MONTHMAP.put("July", "07");
		MONTHMAP.put("August", "08");
		MONTHMAP.put("September", "09");
		MONTHMAP.put("October", "10");
		MONTHMAP.put("November", "11");
		MONTHMAP.put("December", "12");
	}

	/**
	 * Assigns every instance field, so a field added to the class must be added here too or copies
	 * lose it. Lists, PaymentInfo and Token are shared by reference, so a card or order added
	 * through either object shows in both. A null argument throws NullPointerException.
	 */
	public static PizzaHutUser newInstance(PizzaHutUser copy) {
		PizzaHutUser newObj = new PizzaHutUser();
		newObj.signedIn = copy.signedIn;
		newObj.tempAccount = copy.tempAccount;
		newObj.remembered = copy.remembered;
		newObj.zipCode = copy.zipCode;
		newObj.addressList = copy.addressList;
		newObj.paymentInfo = copy.paymentInfo;
		newObj.tokenLogin = copy.tokenLogin;
		newObj.firstName = copy.firstName;
		newObj.lastName = copy.lastName;
		newObj.email = copy.email;
		newObj.cellPhone = copy.cellPhone;
		newObj.cellPhoneOptOut = copy.cellPhoneOptOut;
		newObj.cellPhoneCrmOptIn = copy.cellPhoneCrmOptIn;
		newObj.emailCrmOptIn = copy.emailCrmOptIn;
		newObj.birthMonth = copy.birthMonth;
		newObj.birthYear = copy.birthYear;
		newObj.securityChallenge = copy.securityChallenge;
		newObj.securityResponse = copy.securityResponse;
		newObj.totalOrders = copy.totalOrders;
		newObj.paymentHistory = copy.paymentHistory;
		newObj.payPrimary = copy.payPrimary;
		newObj.loginMessage = copy.loginMessage;
		newObj.error = copy.error;
		newObj.errorMessage = copy.errorMessage;
		newObj.hasPersonalInfo = copy.hasPersonalInfo;
		newObj.hasAccountInfo = copy.hasAccountInfo;
		newObj.hasPreferences = copy.hasPreferences;
		newObj.password = copy.password;
		newObj.mPrevOrderList = copy.mPrevOrderList;
		return newObj;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
	}

	public void setRemembered(boolean state) {
		remembered = state;
	}

	public boolean getRemembered() {
		return remembered;
	}

	public ArrayList<Card> getCreditCards() {
		// Returns null, not an empty list, when no payment data has been set.
		if (paymentInfo == null) {
			return null;
		}

		return paymentInfo.getCreditCards();
	}

	public int getCreditCardsSize() {
		// Also checks the card list itself, so a PaymentInfo without a list counts as zero cards
		// instead of throwing.
		if (paymentInfo == null || paymentInfo.getCreditCards() == null) {
			return 0;
		}

		return getCreditCards().size();
	}

	public void setCreditCards(List<Card> creditCards) {
		// Creates the holder on first use so cards can be stored before any other payment data
		// exists.
		if (paymentInfo == null)
			paymentInfo = new PaymentInfo();

		paymentInfo.setCreditCards(creditCards);
	}

	/*
	 * removes a card from the list of credit cards
	 */
	public void removeCreditCardWithIndex(Integer index) {
		// Does nothing when there is no payment data; handling of the index is left to
		// PaymentInfo.
		if (paymentInfo != null) {
			paymentInfo.removeCreditCardWithIndex(index);
		}
	}

	public void clearPaymentInfo() {
		// Leaves an empty PaymentInfo rather than null, so later card calls act on it; userLogout
		// instead sets the field to null.
		paymentInfo = new PaymentInfo();
	}

	public ArrayList<PreviousOrder> getPreviousOrders() {
		// Never returns null, and returns the live list, so changes made by the caller change this
		// user's history.
		if (mPrevOrderList == null)
			mPrevOrderList = new ArrayList<PreviousOrder>();
		return mPrevOrderList;
	}

	public void setPreviousOrders(List<PreviousOrder> orders) {
		// Reuses the existing list object, so lists handed out earlier by getPreviousOrders see
		// the new contents; a null argument makes addAll throw NullPointerException after the list
		// is already cleared.
		if (mPrevOrderList == null)
			mPrevOrderList = new ArrayList<PreviousOrder>();
		else
			mPrevOrderList.clear();
		mPrevOrderList.addAll(orders);
	}

	public void setPreviousOrders(JSONObject json) throws JSONException,
			ParseException {
		// Clears first, so a response without previous_orders leaves an empty history rather than
		// the old one.
		if (mPrevOrderList == null)
			mPrevOrderList = new ArrayList<PreviousOrder>();
		else
			mPrevOrderList.clear();
		if (json.has("previous_orders")) {
			JSONArray prev_orders = json.getJSONArray("previous_orders");
			PreviousOrder prev_order;
			// If an entry fails to parse, the exception propagates with the earlier entries
			// already added to the list.
			for (int i = 0; i < prev_orders.length(); i++) {
				prev_order = new PreviousOrder(prev_orders.getJSONObject(i));
				mPrevOrderList.add(prev_order);
			}
		}
	}

	/*
	 * called when we log out to get rid of private user data
	 */
	public void userLogout() {
		// Resets the three flags and nulls profile, payment, address, token and history data.
		// Null-guarding getters then report false, zero or an empty value, while plain getters
		// such as getFirstName return null.
		signedIn = false;
		tempAccount = false;
		remembered = false;
		zipCode = null;
		tokenLogin = null;
		firstName = null;
		lastName = null;
		email = null;
		totalOrders = null;
		paymentHistory = null;
		payPrimary = null;
		paymentInfo = null;
		addressList = null;
		birthMonth = null;
		birthYear = null;
		cellPhone = null;
		cellPhoneOptOut = null;
		cellPhoneCrmOptIn = null;
		emailCrmOptIn = null;
		securityChallenge = null;
		securityResponse = null;
		loginMessage = null;
		// getPreviousOrders recreates an empty list on its next call, so a null history does not
		// reach its callers.
		mPrevOrderList = null;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	/**
	 * Can return null, unlike getPhoneCrmOptIn, which maps a missing value to false.
	 */
	public Boolean getPhoneOptOut() {
		return cellPhoneOptOut;
	}

	public Boolean getPhoneCrmOptIn() {
		return (cellPhoneCrmOptIn != null) ? cellPhoneCrmOptIn : false;
	}

	public String getEmailOptIn() {
		return emailCrmOptIn;
	}

	public Boolean getEmailOptInAsBoolean() {
		// Only the exact lowercase string "true" counts; null, "TRUE" or "1" all give false.
		return (emailCrmOptIn != null && emailCrmOptIn.equals("true"));
	}

	public String getBirthMonth() {
		return birthMonth;
	}

	public String getBirthMonth(String word) {
		// Maps a month name to its number, e.g. "March" gives "03"; unknown names and null give an
		// empty string.
		if (MONTHMAP != null && MONTHMAP.containsKey(word))
			return MONTHMAP.get(word);
		return "";
	}

	public String getBirthMonthWord() {
		// Reverse lookup: birthMonth "03" walks the keys until March matches. A null or unpadded
		// value such as "3" is not among the values, so the result is an empty string.
		if (MONTHMAP != null && MONTHMAP.containsValue(birthMonth)) {
			Set<String> keys = MONTHMAP.keySet();
			Iterator<String> iter = keys.iterator();
			String key;
			while (iter.hasNext()) {
				key = iter.next();
				if (birthMonth.equals(MONTHMAP.get(key))) {
					return key;
				}
			}
		}
		return "";
	}

	public String getBirthYear() {
		return birthYear;
	}

	public String getSecurityChallenge() {
		return securityChallenge;
	}

	public String getSecurityResponse() {
		return securityResponse;
	}

	public String getTotalOrders() {
		return totalOrders;
	}

	public Boolean getPaymentHistory() {
		return paymentHistory;
	}

	public String getPayPrimary() {
		return payPrimary;
	}

	public String getPW() {
		return password;
	}

	public String getLoginMessage() {
		return loginMessage;
	}

	public Boolean getError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean getIsTempUser() {
		return tempAccount;
	}

	public void setIsTempUser(boolean s) {
		tempAccount = s;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public void setCellPhoneOptOut(Boolean cellPhoneOptOut) {
		this.cellPhoneOptOut = cellPhoneOptOut;
	}

	public void setCellPhoneCrmOptIn(Boolean cellPhoneCrmOptIn) {
		this.cellPhoneCrmOptIn = cellPhoneCrmOptIn;
	}

	public void setEmailCrmOptIn(String emailCrmOptIn) {
		this.emailCrmOptIn = emailCrmOptIn;
	}

	public void setBirthMonth(String birthMonth) {
		this.birthMonth = birthMonth;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}

	public void setSecurityChallenge(String securityChallenge) {
		this.securityChallenge = securityChallenge;
	}

	public void setSecurityResponse(String securityResponse) {
		this.securityResponse = securityResponse;
	}

	public void setTotalOrders(String totalOrders) {
		this.totalOrders = totalOrders;
	}

	public void setPaymentHistory(Boolean paymentHistory) {
		this.paymentHistory = paymentHistory;
	}

	public void setPayPrimary(String payPrimary) {
		this.payPrimary = payPrimary;
	}

	public void setLoginMessage(String loginMessage) {
		this.loginMessage = loginMessage;
	}

	public void setAddressList(ArrayList<Address> addressList) {
		this.addressList = addressList;
	}

	public void setHasPersonalInfo(Boolean hasPersonalInfo) {
		this.hasPersonalInfo = hasPersonalInfo;
	}

	public void setHasAccountInfo(Boolean hasAccountInfo) {
		this.hasAccountInfo = hasAccountInfo;
	}

	public void setHasPreferences(Boolean hasPreferences) {
		this.hasPreferences = hasPreferences;
	}

	public void setPassword(String pw) {
		password = pw;
	}

	public void setToken(Token token) {
		tokenLogin = token;
	}

	public Token getToken() {
		return tokenLogin;
	}

	public ArrayList<Address> getAddressList() {
		return addressList;
	}

	public int getAddressSize() {
		// Zero when no address list has been set.
		return (addressList != null) ? addressList.size() : 0;
	}

	public boolean hasPersonalInfo() {
		// Boolean.TRUE.equals treats an unset (null) flag as false; hasAccountInfo and
		// hasPreferences work the same way.
		return Boolean.TRUE.equals(hasPersonalInfo);
	}

	public boolean hasAddress() {
		// Only the first saved address is checked, and it counts only when street, city, zip,
		// state and phone are all non-empty.
		if (addressList == null || addressList.isEmpty()) {
			return false;
		} else {
			Address address = addressList.get(0);
			if (TextUtils.isEmpty(address.getAddress())
					|| TextUtils.isEmpty(address.getCity())
					|| TextUtils.isEmpty(address.getZip())
					|| TextUtils.isEmpty(address.getState())
					|| TextUtils.isEmpty(address.getPhone()))
				return false;
			else
				return true;
		}
	}

	public boolean hasAccountInfo() {
		return Boolean.TRUE.equals(hasAccountInfo);
	}

	public boolean hasPreferences() {
		return Boolean.TRUE.equals(hasPreferences);
	}

}
