/*
 * Models one saved delivery location. It is filled either from a JSON object whose keys match the
 * @SerializedName names or field by field through setters. Both JSON constructors go through
 * parseAddress. doesContainPoBox and formatForMessageDisplay work out their values on first call
 * and cache them in isPoBoxAddress and formattedAddress. equals and hashCode use the same five
 * fields, so entries that differ only in phone, name or index count as equal.
 */
package com.bellelor.pizzahut.user;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class Address implements Cloneable, Serializable {

	private static final long serialVersionUID = 3981930842374117642L;
	
	@SerializedName("location_index")
	int index;
	@SerializedName("phone_ext")
	String phoneExt;
	@SerializedName("zip")
	String zip;
	@SerializedName("phone")
	String phone;
	@SerializedName("location_name")
	String name;
	@SerializedName("spec_inst")
	String specInst;
	@SerializedName("state")
	String state;
	@SerializedName("apartment")
	String apartment;
	@SerializedName("dwell_code")
	String code;
	@SerializedName("store_number")
	String storeNumber;
	@SerializedName("street_address")
	String address;
	@SerializedName("city")
	String city;
	/**
	 * Cache for formatForMessageDisplay. It stays null until a non-empty string is built. The
	 * setters and setData clear neither it nor isPoBoxAddress, so both keep the values worked out
	 * from the fields at the first call.
	 */
	String formattedAddress = null;
	Boolean isPoBoxAddress = null;
	
	@SerializedName("edited")
	Boolean isEdited = false;
	/**
	 * Transient, so Java serialization and Gson both leave it out.
	 */
	transient JSONObject jsonData;
	transient String jsonString;
	
	public Address() {
		jsonData = new JSONObject();
		jsonString = new String();
	}
	
	public Address(String _jsonString) throws JSONException {
		jsonString = _jsonString;
		jsonData = new JSONObject(_jsonString);
		parseAddress(jsonData);
	}
	
	public Address(JSONObject _jsonObject) throws JSONException {
		jsonData = _jsonObject;
		jsonString = jsonData.toString();
		parseAddress(jsonData);
	}
	
	/**
	 * Every key is read with getInt or getString, which throw JSONException when the key is
	 * absent. Fields read before the missing key are already overwritten when that happens.
	 * isEdited is not read and keeps its default of false.
	 */
	public void parseAddress(JSONObject _jsonObject) throws JSONException {
		JSONObject jd = _jsonObject;
		index = jd.getInt("location_index");
		phoneExt = jd.getString("phone_ext");
		zip = jd.getString("zip");
		phone = jd.getString("phone");
		name = jd.getString("location_name");
		specInst = jd.getString("spec_inst");
		state = jd.getString("state");
		apartment = jd.getString("apartment");
		code = jd.getString("dwell_code");
		storeNumber = jd.getString("store_number");
		address = jd.getString("street_address");
		city = jd.getString("city");
	}
	
	/**
	 * Copies the twelve JSON-backed fields from newinfo. isEdited, the JSON copies and the two
	 * caches keep their current values.
	 */
	public void setData(Address newinfo){
		index = newinfo.getIndex();
		phoneExt = newinfo.getPhoneExt();
		zip = newinfo.getZip();
		phone = newinfo.getPhone();
		name = newinfo.getName();
		specInst = newinfo.getSpecInst();
		state = newinfo.getState();
		apartment = newinfo.getApartment();
		code = newinfo.getCode();
		storeNumber = newinfo.getStoreNumber();
		address = newinfo.getAddress();
		city = newinfo.getCity();
	}
	
	public int getIndex(){
		return index;
	}
	
	public String getPhoneExt(){
		return phoneExt;
	}
	
	public String getZip(){
		return zip;
	}
	
	public String getPhone(){
		return phone;
	}
	
	public String getName(){
		return name;
	}
	
	public String getSpecInst(){
		return specInst;
	}
	
	public String getState(){
		return state;
	}
	
	public String getApartment(){
		return apartment;
	}
	
	public String getCode(){
		return code;
	}
	
	public String getStoreNumber(){
		return storeNumber;
	}
	
	public String getAddress(){
		return address;
	}
	
	public String getCity(){
		return city;
	}
	
	public Boolean isEdited(){
		return isEdited;
	}
	
	/**
	 * Shallow copy through Object.clone, so the strings and cached values are shared with this
	 * instance. The class implements Cloneable, so the catch, and with it the null return, is not
	 * reached.
	 */
	public Address copy() {
		Address addr = null;
		try {
			addr = (Address) this.clone();
		} catch (CloneNotSupportedException e) {}
		return addr;
	}
	
	public void setIndex(int i){
		index = i;
	}
	
	public void setPhoneExt(String s){
		phoneExt = s;
	}
	
	public void setZip(String s){
		zip = s;
	}
	
	public void setPhone(String s){
		phone = s;
	}
	
	public void setName(String s){
		name = s;
	}
	
	public void setSpecInst(String s){
		specInst = s;
	}
	
	public void setState(String s){
		state = s;
	}
	
	public void setApartment(String s){
		apartment = s;
	}
	
	public void setCode(String s){
		code = s;
	}
	
	public void setStoreNumber(String s){
		storeNumber = s;
	}
	
	public void setAddress(String s){
		address = s;
	}
	
	public void setCity(String s){
		city = s;
	}
	
	public void setEdited(Boolean b){
		isEdited = b;
	}
	
	/**
	 * Needs street, city, state and zip to be non-empty. Phone, name and apartment are not
	 * checked.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(address) &&
				!TextUtils.isEmpty(city) &&
				!TextUtils.isEmpty(state) &&
				!TextUtils.isEmpty(zip);
	}
	
	public boolean doesContainPoBox() {
		
		if (isPoBoxAddress == null) {
			
			StringBuilder sbAddr = new StringBuilder();
			if (!TextUtils.isEmpty(getAddress())) {
				sbAddr.append(getAddress().toLowerCase());
				if (!TextUtils.isEmpty(getApartment())) {
					sbAddr.append(getApartment().toLowerCase());
				}
				String addrString = sbAddr.toString();
				// Drops every character that is not an ASCII letter, so spacing and dots don't
				// matter: a street of "P.O. Box 7" becomes "pobox". Apartment text is appended
				// with no separator, so a match can span the two fields.
				String clean = addrString.replaceAll("\\P{Alpha}", "");
				if (clean.contains("pobox")) {
					isPoBoxAddress = true;
				}
				else {
					isPoBoxAddress = false;
				}
			}
			else {
				isPoBoxAddress = false;
			}
		}
		
		return isPoBoxAddress;
	}
	
	/**
	 * With no street, or a PO box, it shows the zip, or city and state when there is no zip.
	 * Otherwise it shows the street plus the location name in parentheses: "12 Main St" and "Home"
	 * give "12 Main St (Home)".
	 */
	public String formatForMessageDisplay() {
		
		if (formattedAddress == null) {
			
			StringBuilder sbAddr = new StringBuilder();
			if (TextUtils.isEmpty(getAddress()) || doesContainPoBox()) {
				if (!TextUtils.isEmpty(getZip())) {
					sbAddr.append(getZip());
				}
				else {
					sbAddr.append(getCity());
					if (!TextUtils.isEmpty(getState())) {
						sbAddr.append(", ").append(getState());
					}
				}
			}
			else {
				sbAddr.append(getAddress());
				if (!TextUtils.isEmpty(getName())) {
					sbAddr.append(" (").append(getName()).append(")");
				}
			}
			
			// An empty result is not cached. formattedAddress stays null, null is returned, and
			// the next call builds the string again.
			if (sbAddr.length() > 0) {
				formattedAddress = sbAddr.toString();
			}
		}
		
		return formattedAddress;
	}

	@Override
	public boolean equals(Object o) {
		boolean isEqual = true;
		if (this == o) {
			isEqual = true;
		}
		else if (!(o instanceof Address)) {
			isEqual = false;
		}
		else {
			final Address lhs = (Address)o;
			// Each comparison is null-safe: two nulls match, but a null against a value does not.
			if ((address == null) ? (lhs.address != null) : !address.equals(lhs.address)) {
				isEqual = false;
			}
			else if ((apartment == null) ? (lhs.apartment != null) : !apartment.equals(lhs.apartment)) {
				isEqual = false;
			}
			else if ((city == null) ? (lhs.city != null) : !city.equals(lhs.city)) {
				isEqual = false;
			}
			else if ((state == null) ? (lhs.state != null) : !state.equals(lhs.state)) {
				isEqual = false;
			}
			else if ((zip == null) ? (lhs.zip != null) : !zip.equals(lhs.zip)) {
				isEqual = false;
			}
		}
		
		return isEqual;
	}

	@Override
	public int hashCode() {
		// Combines the same five fields that equals compares, with 31 as the multiplier and null
		// counted as 0. This keeps equal objects on equal hashes.
		int i = 123;
		i = 31 * i + ((address == null) ? 0 : address.hashCode());
		i = 31 * i + ((apartment == null) ? 0 : apartment.hashCode());
		i = 31 * i + ((city == null) ? 0 : city.hashCode());
		i = 31 * i + ((state == null) ? 0 : state.hashCode());
		i = 31 * i + ((zip == null) ? 0 : zip.hashCode());
		return i;
	}
	
}
