/*
 * Holds one saved payment card from a login response, plus a shared table that turns two-letter
 * card codes into display names. The JSON constructors go through parseCard, which fills the
 * stored fields and derives cardTypeName from cardType. getCardTypeAbbreviationFomName uses the
 * same table in reverse.
 */
package com.bellelor.pizzahut.user;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class Card implements Serializable {

	
	private static final long serialVersionUID = -5847359364695676766L;
	/**
	 * Code-to-name table filled once by the static block. All its values are distinct, so a
	 * reverse lookup finds at most one code.
	 */
	static HashMap<String, String> PAYTYPE;
	static {
		PAYTYPE = new HashMap<String, String>();
		PAYTYPE.put("CA","Cash");
		PAYTYPE.put("CH","Check");
		PAYTYPE.put("VI","Visa");
		PAYTYPE.put("MC","MasterCard");
		PAYTYPE.put("AM","American Express");
		PAYTYPE.put("DI","Discover");
		PAYTYPE.put("DC","Diner's Club");
		PAYTYPE.put("GC","Gift Card");
		PAYTYPE.put("DB","Debit Card");
	}
	
	@SerializedName("index")
	int index;
	@SerializedName("card_type")
	String cardType;
	String cardTypeName;
	@SerializedName("card_number_last")
	String cardLastFour;
	@SerializedName("card_expiration")
	String cardExpire;
	@SerializedName("billing_zip")
	String cardBillingZip;
	@SerializedName("billing_address")
	String cardBillingAddress;
	@SerializedName("billing_name")
	String cardBillingName;
	@SerializedName("card_number")
	String cardNumber;
	@SerializedName("edited")
	String cardEdited;
	
	transient JSONObject jsonData;
	transient String jsonString;
	
	public Card() {
		jsonData = new JSONObject();
		jsonString = new String();
	}
	
	public Card(JSONObject _jsonData) throws JSONException {
		jsonData = _jsonData;
		jsonString = jsonData.toString();
		parseCard(jsonData);
	}
	public Card(String _jsonString) throws JSONException {
		jsonString = _jsonString;
		jsonData = new JSONObject(_jsonString);
		parseCard(jsonData);
	}
	/**
	 * Reads seven required keys, each of which throws JSONException if absent. cardNumber is not
	 * read and stays null. cardEdited becomes "", so getCardEdited returns "" for a parsed card
	 * rather than "N".
	 */
	public void parseCard(JSONObject _jsonObject) throws JSONException {
		JSONObject jd = _jsonObject;
		index = jd.getInt("index");
		cardType = jd.getString("card_type");
		cardLastFour = jd.getString("card_number_last");
		cardExpire = jd.getString("card_expiration");
		cardBillingZip = jd.getString("billing_zip");
		cardBillingAddress = jd.getString("billing_address");
		cardBillingName = jd.getString("billing_name");
		cardTypeName = translateCardTypeName(cardType);
		cardEdited = "";
	}

	/**
	 * A code not in the table, or null, gives an empty string: "XX" gives "" while "MC" gives
	 * "MasterCard".
	 */
	private String translateCardTypeName(String _type){
		String cardName = new String();
		if(PAYTYPE != null && PAYTYPE.containsKey(_type)){
			cardName = PAYTYPE.get(_type);
		}
		return cardName;
	}
	
	/**
	 * Reverse lookup from cardTypeName: "Visa" gives "VI". A name not in the table, including
	 * null, gives "".
	 */
	public String getCardTypeAbbreviationFomName(){
		String cardTypeAbbr = new String();
		if(PAYTYPE != null && PAYTYPE.containsValue(cardTypeName)){
			for (String key : PAYTYPE.keySet()){
				String name = PAYTYPE.get(key);
				if(cardTypeName.equals(name))
					cardTypeAbbr = key;
			}
		}
		return cardTypeAbbr;
	}
	
	public String getFullCardTypeName(){
		// PAYTYPE is assigned in the static block, so this returns the table entry for cardType.
		// That entry is null for a code not in the table.
		return PAYTYPE != null ? PAYTYPE.get(cardType) : cardTypeName == null ? cardType : cardTypeName;
	}
	
	public int getIndex(){
		return index;
	}
	
	public String getCardEdited(){
		// A card built with the no-argument constructor has cardEdited null and reports "N".
		return cardEdited == null ? "N" : cardEdited;
	}
	
	public String getCardType(){
		return cardType;
	}
	
	public String getCardName(){
		return cardTypeName;
	}
	
	public String getCardLastFour(){
		return cardLastFour;
	}
	
	public String getCardExpire(){
		return cardExpire;
	}
	
	public String getCardBillingZip(){
		return cardBillingZip;
	}
	
	public String getCardBillingAddress(){
		return cardBillingAddress;
	}
	
	public String getCardBillingName(){
		return cardBillingName;
	}
	
	public String getCardNumber(){
		return cardNumber;
	}
	
	public void setIndex(int i){
		index = i;
	}
	
	public void setCardType(String s){
		cardType = s;
	}
	
	public void setCardTypeName(String s){
		cardTypeName = s;
	}
	
	public void setCardLastFour(String s){
		cardLastFour = s;
	}
	
	public void setCardExpire(String s){
		cardExpire = s;
	}
	
	public void setCardBillingZip(String s){
		cardBillingZip = s;
	}
	
	public void setCardBillingAddress(String s){
		cardBillingAddress = s;
	}
	
	public void setCardBillingName(String s){
		cardBillingName = s;
	}
	
	public void setCardNumber(String s){
		cardNumber = s;
	}
	
	public void setCardEdited(String s){
		cardEdited = s;
	}
	
}
