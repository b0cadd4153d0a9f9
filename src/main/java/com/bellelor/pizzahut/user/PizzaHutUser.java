/*
 * Keeps the signed-in customer's session: login token, profile, saved cards, saved addresses and
 * past orders. userLogin fills it from a login response, and setPreviousOrders fills it from a
 * separate order-history response. userLogout nulls the profile so the object can hold the next
 * sign-in. userLogin clears and refills existing payCards and addressList lists instead of
 * replacing them, so callers holding those lists see the new contents. The month table converts
 * birth months between names and two-digit numbers in both directions.
 */
package com.bellelor.pizzahut.user;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PizzaHutUser implements Serializable {
	private static final long serialVersionUID = -7539560434849292076L;
	/**
	 * Maps month names to two-digit numbers. The values are distinct, so getBirthMonthWord finds
	 * at most one name.
	 */
	final static HashMap<String, String> MONTHMAP; 
	static {
		MONTHMAP = new HashMap<String, String>();
		MONTHMAP.put("January","01");
		MONTHMAP.put("February","02");
		MONTHMAP.put("March","03");
		MONTHMAP.put("April","04");
		MONTHMAP.put("May","05");
		MONTHMAP.put("June","06");
		MONTHMAP.put("July","07");
		MONTHMAP.put("August","08");
		MONTHMAP.put("September","09");
		MONTHMAP.put("October","10");
		MONTHMAP.put("November","11");
		MONTHMAP.put("December","12");
	}
	
	boolean signedIn;
	boolean remembered;
	boolean tempAccount;
	String zipCode;
	Token tokenLogin;
	
	String firstName;
	String lastName;
	String email;
	String totalOrders;
	Boolean paymentHistory;
	String payPrimary;
	ArrayList<Card> payCards;
	ArrayList<Address> addressList;
	String birthMonth;
	String birthYear;
	String cellPhone;
	Boolean cellPhoneOptOut;
	Boolean cellPhoneCrmOptIn;
	String emailCrmOptIn;
	String securityChallenge;
	String securityResponse;
	String loginMessage;
	ArrayList<PreviousOrder> mPrevOrderList;

	/**
	 * Boxed flags with no initial value. hasPersonalInfo(), hasAccountInfo() and hasPreferences()
	 * unbox them, so each setter must run before its getter or a NullPointerException follows.
	 */
	Boolean hasPersonalInfo;
	Boolean hasAccountInfo;
	Boolean hasPreferences;

	String password;

	Boolean error;
	String errorMessage;
		
	public boolean getSignedIn(){return signedIn;}
	public void setSignedIn(boolean sign){this.signedIn = sign;}
	public void setRemembered(boolean rem){this.remembered = rem;}
	public boolean getRemembered(){return remembered;}
	public ArrayList<Card> getCreditCards(){return payCards;}
	
	/**
	 * Creates an empty list on first use, so callers get a list rather than null, even after
	 * userLogout.
	 */
	public ArrayList<PreviousOrder> getPreviousOrders(){
		if (mPrevOrderList == null) {
			mPrevOrderList = new ArrayList<PreviousOrder>();
		}
		return mPrevOrderList;
	}
	
	/**
	 * signedIn and tempAccount are set before any parsing, so they have already changed if a later
	 * required key is missing and JSONException is thrown.
	 */
	public void userLogin(JSONObject data, boolean tempaccount) throws JSONException{
		signedIn = true;
		tempAccount = tempaccount;
		JSONObject token = data.getJSONObject("token_data");
		tokenLogin = new Token(token);
		JSONObject user = null;	
		user = data.getJSONObject("customer_data");	//userobj
		firstName=user.getString("first_name");
		lastName=user.getString("last_name");
		email=user.getString("email");
		totalOrders=user.getString("total_orders");
		JSONObject payment = null;
		// Without a payment block, payCards and the payment fields keep whatever they held before
		// this call.
		if(user.has("payment")){
			payment = user.getJSONObject("payment");
			paymentHistory=payment.getBoolean("payment_history");
			payPrimary=payment.getString("primary_index");
			if(payCards == null) payCards = new ArrayList<Card>();
			else payCards.clear();
			if(!payment.isNull("saved_cards")){
				JSONArray cr;
				// saved_cards may be an object of cards keyed by name or a plain array.
				// getJSONObject throws for an array, and the catch then reads it as one. A
				// JSONException from a Card inside the object loop also lands in the catch. There
				// getJSONArray throws again, and the cards already added stay in the list.
				try{
					JSONObject crCards = payment.getJSONObject("saved_cards");
					JSONArray crNames = crCards.names();
					for(int i=0;i<crNames.length();i++){
						payCards.add(new Card(crCards.getJSONObject(crNames.getString(i))));
					}
				}
				catch(JSONException e){
					cr = payment.getJSONArray("saved_cards");
					for(int i=0;i<cr.length();i++){
						payCards.add(new Card(cr.getJSONObject(i)));
					}
				}
			}
		}
		JSONArray ar = null;
		// Unlike payCards, the address list is always emptied, so a response without address_list
		// leaves an empty list, not null.
		if(addressList==null) addressList = new ArrayList<Address>();
		else addressList.clear();
		if(user.has("address_list")){
			ar = user.getJSONArray("address_list");
			for(int i=0;i<ar.length();i++){
				addressList.add(new Address(ar.getJSONObject(i)));
			}
		}
		birthMonth=user.getString("birth_month");
		birthYear=user.getString("birth_year");
		cellPhone=user.getString("cellphone");
		// optBoolean returns false when cellphone_optin is missing or not a boolean. The
		// neighbouring reads are required and throw instead.
		cellPhoneOptOut=user.optBoolean("cellphone_optin");
		cellPhoneCrmOptIn=user.getBoolean("cellphone_crm_optin");
		emailCrmOptIn=user.getString("email_crm_optin");					
		securityChallenge=user.getString("security_challenge");
		securityResponse=user.getString("security_response");
		if(user.has("login_message")){
			loginMessage=user.getString("login_message");
		}
	}

	/**
	 * Replaces the whole history. With no previous_orders key the list ends up empty. A bad order
	 * throws partway through, leaving the orders parsed before it in the list.
	 */
	public void setPreviousOrders(final JSONObject response) throws JSONException, ParseException{
		if (mPrevOrderList == null) {
			mPrevOrderList = new ArrayList<PreviousOrder>();
		}
		else {
			mPrevOrderList.clear();
		}
		if (response.has("previous_orders")) {
			JSONArray orders = response.getJSONArray("previous_orders");
			for (int i = 0; i < orders.length(); i++) {
				PreviousOrder order = new PreviousOrder(orders.getJSONObject(i));
				mPrevOrderList.add(order);
			}
		}
	}
	
	/**
	 * password, the three has-flags, error and errorMessage are not reset here.
	 */
	public void userLogout(){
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
		payCards = null;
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
		mPrevOrderList = null;
	}
	
	public String getZipCode() {return zipCode; }
	public void setZipCode(String zip) { zipCode = zip; }
	
	public String getFirstName(){return firstName;}
	public String getLastName(){return lastName;}
	public String getEmail(){return email;}
	public String getCellPhone(){return cellPhone;}
	public Boolean getPhoneOptOut(){return cellPhoneOptOut;}
	public Boolean getPhoneCrmOptIn(){return cellPhoneCrmOptIn;}
	public String getEmailOptIn(){return emailCrmOptIn;}
	public String getBirthMonth(){return birthMonth;}
	/**
	 * Ignores the stored month and converts the given name: "March" gives "03". An unknown name or
	 * null gives "".
	 */
	public String getBirthMonth(String month){
		String monthNumber = "";
		if(MONTHMAP != null && MONTHMAP.containsKey(month)){
			monthNumber = MONTHMAP.get(month);
		}
		return monthNumber;
	}
	
	/**
	 * Turns the stored number back into a name: "09" gives "September". A value not in the table,
	 * such as "9" or null, gives "".
	 */
	public String getBirthMonthWord(){
		String month = "";
		if(MONTHMAP != null && MONTHMAP.containsValue(birthMonth)){
			for (String key : MONTHMAP.keySet()){
				String num = MONTHMAP.get(key);
				if(birthMonth.equals(num))
					month = key;
			}
		}
		return month;
	}
	
	public String getBirthYear(){return birthYear;}
	public String getSecurityChallenge(){return securityChallenge;}
	public String getSecurityResponse(){return securityResponse;}
		
	public String getTotalOrders(){return totalOrders;}
	public Boolean getPaymentHistory(){return paymentHistory;}
	public String getPayPrimary(){return payPrimary;}
	
	public String getPW(){return password;}
	public String getLoginMessage(){return loginMessage;}
	public Boolean getError(){return error;}
	public String getErrorMessage(){return errorMessage;}
	
	public boolean getIsTempUser(){return tempAccount;}
	public void setIsTempUser(boolean b){this.tempAccount = b;}
	
	public void setFirstName(String s){firstName = s;}
	public void setLastName(String s){lastName = s;}
	public void setEmail(String s){email = s;}
	public void setCellPhone(String s){cellPhone = s;}
	public void setCellPhoneOptOut(Boolean b){cellPhoneOptOut = b;}
	public void setCellPhoneCrmOptIn(Boolean b){cellPhoneCrmOptIn = b;}
	public void setEmailCrmOptIn(String s){emailCrmOptIn = s;}
	public void setBirthMonth(String s){birthMonth = s;}
	public void setBirthYear(String s){birthYear = s;}
	public void setSecurityChallenge(String s){securityChallenge = s;}
	public void setSecurityResponse(String s){securityResponse = s;}
	
	public void setTotalOrders(String s){totalOrders = s;}
	public void setPaymentHistory(Boolean b){paymentHistory = b;}
	public void setPayPrimary(String s){payPrimary = s;}
	
	public void setLoginMessage(String s){loginMessage = s;}
	
	public void setAddressList(ArrayList<Address> al){addressList = al;}
	public void setCardList(ArrayList<Card> cl){payCards = cl;}
	
	public void setHasPersonalInfo(Boolean b){hasPersonalInfo = b;}
	public void setHasAccountInfo(Boolean b){hasAccountInfo = b;}
	public void setHasPreferences(Boolean b){hasPreferences = b;}
	
	public void setPassword(String s){password = s;}
	public void setToken(Token t){tokenLogin = t;}
	
	public Token getToken(){return tokenLogin;}
	public ArrayList<Address> getAddressList(){return addressList;}
	/**
	 * A null list counts as size 0.
	 */
	public int getAddressSize(){return addressList == null ? 0 : addressList.size();}
	public ArrayList<Card> getPayCards(){return payCards;}
	public int getPayCardsSize(){return payCards == null ? 0 : payCards.size();}
	public void setPayCards (ArrayList<Card> cards){payCards = cards;}
	public boolean hasPersonalInfo() {return hasPersonalInfo; }
	
	/**
	 * Looks only at the first saved address and also requires a phone, so it is stricter than
	 * Address.isValid.
	 */
	public boolean hasAddress() {
		boolean hasAddress = false;
		if (addressList != null && !addressList.isEmpty()) {
			Address address = addressList.get(0);
			if (!TextUtils.isEmpty(address.address) &&
					!TextUtils.isEmpty(address.city) &&
					!TextUtils.isEmpty(address.zip) &&
					!TextUtils.isEmpty(address.state) &&
					!TextUtils.isEmpty(address.phone)) {
				hasAddress = true;
			}
		}
		return hasAddress;
	}
	
	public boolean hasAccountInfo(){return hasAccountInfo; }
	public boolean hasPreferences(){return hasPreferences; }
	
}
