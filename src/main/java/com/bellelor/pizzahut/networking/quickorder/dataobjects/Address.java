package com.bellelor.pizzahut.networking.quickorder.dataobjects;

/**
 * Value object for one saved address of the gateway's customer record: the older model
 * user.Address (whose fields carry the Gson names) with what the gateway adds; equality and hashing
 * use only the street, apartment, city, state and zip fields.
 */
public class Address extends com.bellelor.pizzahut.user.Address {

	private static final long serialVersionUID = 3981930842374117643L;

	/**
	 * Dwell code is the superclass's code field, under the gateway's name.
	 */
	public String getDwellCode(){
		return getCode();
	}

	public void setDwellCode(String s){
		setCode(s);
	}

	/**
	 * One line for the geocoder: street, city, state and zip.
	 */
	public String getAddressForGeocoding() {
		// The apartment is left out. A null part prints as "null", since string concatenation does
		// not skip it.
		return getAddress() + ", " + getCity() + ", " + getState() + " " + getZip();
	}
}
