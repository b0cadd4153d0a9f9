/*
 * Holds one store's record read from a JSON response: its identity, address, credit flags, online
 * status, future ordering dates and the raw JSON text. Both JSON constructors either record an
 * error message or read the store number and delivery minimums and then call parseJson for the
 * optional fields. The raw text is kept so that the hour methods can re-parse its "hours" object
 * on demand and cache the text lists. mergeStoreInfo overlays another instance's non-empty values
 * onto this one, and the inner JSONObject subclass lets future dates survive Java serialization as
 * text.
 */
package com.bellelor.pizzahut.user;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreInfo implements Serializable{
	private static final long serialVersionUID = -8434508483931473842L;
	/**
	 * Inner, non-static class, so it is serialized together with its enclosing StoreInfo; it holds
	 * the future-dates object.
	 */
	private class JSONObjectSerialize extends JSONObject implements Serializable{
		private static final long serialVersionUID = -3936870226900604138L;
		public JSONObjectSerialize(){
			super();
		}
		public JSONObjectSerialize(String json) throws JSONException{
			super(json);
		}
		// JSONObject's own map is not serialized, so the entries travel as the JSON text.
		private void writeObject(ObjectOutputStream out) throws IOException{
			out.defaultWriteObject();
			out.writeObject(toString());
		}
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
			in.defaultReadObject();
			try{
				// During deserialization JSONObject's no-arg constructor runs and leaves the map
				// empty, so each entry is copied back in from the saved text.
				JSONObject json = new JSONObject((String) in.readObject());
				for (Iterator<String> keys = json.keys(); keys.hasNext();){
					String key = keys.next();
					put(key, json.get(key));
				}
			}catch (JSONException e){
				// Wrapped so that a malformed saved text surfaces as an IOException from the
				// stream's readObject.
				throw new IOException(e);
			}
		}
	}
	public enum OFFLINE_CODES{CHRISTMAS_EVE, CHRISTMAS_DAY, NEW_YEARS_EVE, NEW_YEARS_DAY, EASTER, THANKSGIVING, WEATHER, HOLIDAY, MAINTAINANCE, OTHER, STORE_REMODELING}
	/**
	 * These codes are the values online_status is compared against in getOpenForCarryout,
	 * getOpenForDelivery and getStoreOpen.
	 */
	public static String OS_DELIVERY_ONLY = "D";
	public static String OS_CARRYOUT_ONLY = "C";
	public static String OS_DELIVERY_AND_CARRYOUT = "DC";
	public static String OS_ONLINE_OUTSIDE_HOURS = "YC";
	public static String OS_OFFLINE_TEMP = "T";
	public static String OS_OFFLINE_PERM = "P";
	/**
	 * Raw response text that the hour methods re-parse on each call; the no-arg constructor's
	 * empty string makes new JSONObject throw JSONException there.
	 */
	String jsonString;
	String storeNumber;
	String deliveryMin;
	String deliveryMinDisplay;
	/**
	 * Set to true only when the response has an "error" key; in that case the store fields stay
	 * null.
	 */
	Boolean error;
	String errorMessage;
	Boolean hasSpecOpts;
	/**
	 * Parallel lists: index i of creditKey names a flag and index i of creditValue holds its
	 * value.
	 */
	ArrayList<String> creditKey;
	ArrayList<String> creditValue;
	Boolean doLog = false;
	String mPhone;
	String mWingStreet;
	String mCity;
	String mCheckFlag;
	String mState;
	String mZip;
	String mCountryCode;
	String mAddress;
	double distanceFrom;
	String distanceUnits;
	String lat;
	String lon;
	ArrayList<String> mStoreHoursCarryout;
	ArrayList<String> mStoreHoursDelivery;
	String online_status;
	/**
	 * Set to -1 by parseJson when the JSON lacks this key or it is null; an instance built with
	 * the no-arg constructor holds 0.
	 */
	int offline_status_code;
	String offline_status_message;
	JSONObjectSerialize futureDates = null;
	/**
	 * The future_dates keys, parsed as ints and sorted ascending; it is set together with
	 * futureDates.
	 */
	int[] futureDatesOrder = null;
	boolean giftCardFlag = false;
	
	public StoreInfo(){
		this.jsonString = new String();
		this.error = false;
		this.hasSpecOpts = false;
		this.creditKey = new ArrayList<String>();
		this.creditValue = new ArrayList<String>();
	}
	/**
	 * If "error" is present, only error and errorMessage are set, and hasSpecOpts stays null.
	 * Otherwise store_number, delivery_min and delivery_min_display are required, and getString
	 * throws JSONException when any of them is missing.
	 */
	public StoreInfo(String _jsonString) throws org.json.JSONException{
		this.jsonString = _jsonString;
		JSONObject jsonData = new JSONObject(this.jsonString);
		this.error = false;
		this.creditKey = new ArrayList<String>();
		this.creditValue = new ArrayList<String>();
		if (jsonData.has("error")){
			this.error = true;
			this.errorMessage = jsonData.getString("error");
		}else{
			this.storeNumber = jsonData.getString("store_number");
			this.deliveryMin = jsonData.getString("delivery_min");
			this.deliveryMinDisplay = jsonData.getString("delivery_min_display");
			parseJson(jsonData);
			if (jsonData.has("specialopts") && !jsonData.isNull("specialopts")){
				this.hasSpecOpts = true;
			}else{
				this.hasSpecOpts = false;
			}
		}
		
	}
	/**
	 * Same branching as the String constructor; jsonString is rebuilt from the object so the hour
	 * methods can parse it later.
	 */
	public StoreInfo(JSONObject _jsonData) throws org.json.JSONException{
		this.jsonString = _jsonData.toString();
		JSONObject jsonData = _jsonData;
		this.error = false;
		this.creditKey = new ArrayList<String>();
		this.creditValue = new ArrayList<String>();
		if (jsonData.has("error")){
			this.error = true;
			this.errorMessage = jsonData.getString("error");
		}else{
			this.storeNumber = jsonData.getString("store_number");
			this.deliveryMin = jsonData.getString("delivery_min");
			this.deliveryMinDisplay = jsonData.getString("delivery_min_display");
			parseJson(jsonData);
			if (jsonData.has("specialopts") && !jsonData.isNull("specialopts")){
				this.hasSpecOpts = true;
			}else{
				this.hasSpecOpts = false;
			}
		}
		
	}
	
	public double getDistance()
	{
		return distanceFrom;
	}
	public void setDistance(final double distance)
	{
		distanceFrom = distance;
	}
	public String getDistanceUnits()
	{
		return distanceUnits;
	}
	public void setDistanceUnits(final String units)
	{
		distanceUnits = units;
	}
	public String getLat()
	{
		return lat;
	}
	public void setLat(final String latitude)
	{
		lat = latitude;
	}
	public String getLon()
	{
		return lon;
	}
	public void setLon(final String longitude)
	{
		lon = longitude;
	}
	
	public void setCarryoutHours(ArrayList<String> hours){
		mStoreHoursCarryout = hours;
	}
	
	public ArrayList<String> getCarryoutHours(){
		return mStoreHoursCarryout;
	}
	
	public void setDeliveryHours(ArrayList<String> hours){
		mStoreHoursDelivery = hours;
	}
	
	public ArrayList<String> getDeliveryHours(){
		return mStoreHoursDelivery;
	}
	
	public String getOnlineStatus(){
		return online_status;
	}
	
	public void setOnlineStatus(String status){
		this.online_status = status;
	}
	
	public int getOfflineStatus(){
		return offline_status_code;
	}

	public String getOfflineStatusMessage() {
		return offline_status_message;
	}
	
	public boolean isStoreOffline(){
		// A null status counts as offline; "T" is matched ignoring case, "P" only exactly.
		return online_status == null || online_status.equalsIgnoreCase("T") || online_status.equals("P");
	}
	
	public boolean getOpenForCarryout(){
		// "YC" (online outside hours) counts as open for carryout but not for delivery.
		return online_status!=null && (online_status.equals(OS_CARRYOUT_ONLY) || online_status.equals(OS_DELIVERY_AND_CARRYOUT) || online_status.equals(OS_ONLINE_OUTSIDE_HOURS));
	}
	
	public boolean getOpenForDelivery(){
		return online_status!=null && ((online_status.equals(OS_DELIVERY_ONLY) || online_status.equals(OS_DELIVERY_AND_CARRYOUT)));
	}
	
	public boolean getStoreOpen(){
		// True for "C", "DC", "YC" and "D". For example, "YC" is already true from the carryout
		// check, so the third term does not change it.
		boolean retVal = getOpenForCarryout();
		retVal = retVal | getOpenForDelivery();
		retVal = retVal | (online_status!=null && online_status.equals(OS_ONLINE_OUTSIDE_HOURS));
		return retVal;
	}
	public boolean getStoreOpenFutureOrders(){
		return futureDates != null;
	}
	/**
	 * A field is overwritten only when its key is present and non-null, so calling this again
	 * keeps the earlier values of absent keys.
	 */
	public void parseJson(JSONObject _jsonData) throws org.json.JSONException{
		JSONObject jsonData = _jsonData;
		if (!jsonData.isNull("phone"))
		{
			mPhone = jsonData.getString("phone");
		}
		if (!jsonData.isNull("wingstreet"))
		{
			mWingStreet = jsonData.getString("wingstreet");
		}
		if (!jsonData.isNull("city"))
		{
			mCity = jsonData.getString("city");
		}
		if (!jsonData.isNull("check_flag"))
		{
			mCheckFlag = jsonData.getString("check_flag");
		}
		if (!jsonData.isNull("state"))
		{
			mState = jsonData.getString("state");
		}
		if (!jsonData.isNull("zip"))
		{
			mZip = jsonData.getString("zip");
		}
		if (!jsonData.isNull("country_code"))
		{
			mCountryCode = jsonData.getString("country_code");
		}
		if (!jsonData.isNull("address"))
		{
			mAddress = jsonData.getString("address");
		}
		if (!jsonData.isNull("credit_flag"))
		{
			JSONObject creditFlags = jsonData.getJSONObject("credit_flag");
			JSONArray creditNames = creditFlags.names();
			// The loop is bounded by creditFlags.length(), so an empty object runs zero times and
			// the null names() array is never read.
			for (int j=0; j<creditFlags.length(); j++){
				if (!creditFlags.isNull(creditNames.getString(j)))
				{
					// Entries are appended, not replaced, so the lists grow with every call to
					// parseJson.
					this.creditKey.add(creditNames.getString(j));
					this.creditValue.add(creditFlags.getString(creditNames.getString(j)));
				}
			}
		}	
		if (!jsonData.isNull("gift_card_flag"))
		{
			// Only the exact string "Y" gives true; if the key is absent, the earlier value (false
			// by default) stays.
			giftCardFlag = jsonData.getString("gift_card_flag").equals("Y");
		}
		if (!jsonData.isNull("future_dates")){
			try{
				JSONObject futureDatesJson = jsonData.getJSONObject("future_dates");
				// An empty future_dates object leaves futureDates as it was, so hasFutureDates
				// stays false for a new instance.
				if (futureDatesJson.length()>0){
					JSONArray dates = futureDatesJson.names();
					futureDatesOrder = null;
					futureDatesOrder = new int[dates.length()];
					for(int i=0; i<dates.length(); i++){
						// Every key must parse as an integer; a non-numeric key throws
						// NumberFormatException, which the JSONException catch does not handle.
						futureDatesOrder[i] = Integer.parseInt((String)dates.get(i));
					}
					// Sorts by number, not by key text: for example, keys "12" and "3" give [3,
					// 12].
					Arrays.sort(futureDatesOrder);
					futureDates = new JSONObjectSerialize(futureDatesJson.toString());
				}
			}catch (JSONException je){
				// A JSONException, such as future_dates not being an object, clears futureDates.
				futureDates = null;
			}
		}
		if (!jsonData.isNull("online_status"))
		{
			online_status = jsonData.optString("online_status");
		}
		if (!jsonData.isNull("offline_status_code"))
		{
			// optInt gives 0 when the value is not a number, so -1 alone means the key was missing
			// or null.
			offline_status_code = jsonData.optInt("offline_status_code");
		}else{
			offline_status_code = -1;
		}
		
		if (!jsonData.isNull("offline_status_message"))
		{
			offline_status_message = jsonData.optString("offline_status_message");
		}
	}
	
	/**
	 * Merge another StoreInfo into this one
	 * The other StoreInfo does not necessarily have to have all information required by this one;
	 * only its non-empty values replace the values of this one.
	 * 
	 * @param infoToMerge - another StoreInfo
	 */
	public void mergeStoreInfo(StoreInfo infoToMerge) {
		this.mPhone = (TextUtils.isEmpty(infoToMerge.mPhone)) ? this.mPhone : infoToMerge.mPhone;
		this.mWingStreet = (TextUtils.isEmpty(infoToMerge.mWingStreet)) ? this.mWingStreet : infoToMerge.mWingStreet;
		this.mCity = (TextUtils.isEmpty(infoToMerge.mCity)) ? this.mCity : infoToMerge.mCity;
		this.mCheckFlag = (TextUtils.isEmpty(infoToMerge.mCheckFlag)) ? this.mCheckFlag : infoToMerge.mCheckFlag;
		this.mState = (TextUtils.isEmpty(infoToMerge.mState)) ? this.mState : infoToMerge.mState;
		this.mZip = (TextUtils.isEmpty(infoToMerge.mZip)) ? this.mZip : infoToMerge.mZip;
		this.mCountryCode = (TextUtils.isEmpty(infoToMerge.mCountryCode)) ? this.mCountryCode : infoToMerge.mCountryCode;
		this.mAddress = (TextUtils.isEmpty(infoToMerge.mAddress)) ? this.mAddress : infoToMerge.mAddress;
		this.storeNumber = (TextUtils.isEmpty(infoToMerge.storeNumber)) ? this.storeNumber : infoToMerge.storeNumber;
		this.deliveryMin = (TextUtils.isEmpty(infoToMerge.deliveryMin)) ? this.deliveryMin : infoToMerge.deliveryMin;
		this.deliveryMinDisplay = (TextUtils.isEmpty(infoToMerge.deliveryMinDisplay)) ? this.deliveryMinDisplay : infoToMerge.deliveryMinDisplay;
		this.errorMessage = (TextUtils.isEmpty(infoToMerge.errorMessage)) ? this.errorMessage : infoToMerge.errorMessage;
		// Only null is skipped for the lists; the empty lists from the constructors still replace
		// this object's lists.
		this.creditKey = (infoToMerge.creditKey == null) ? this.creditKey : infoToMerge.creditKey;
		this.creditValue = (infoToMerge.creditValue == null) ? this.creditValue : infoToMerge.creditValue;
		this.online_status = (infoToMerge.online_status == null) ? this.online_status : infoToMerge.online_status;
		// The other code is taken unless it is below -1. For example, this = 5 and other = -1
		// gives -1, because -1 (absent) still replaces.
		this.offline_status_code = (infoToMerge.offline_status_code < -1) ? this.offline_status_code : infoToMerge.offline_status_code;
		this.offline_status_message = (infoToMerge.offline_status_message == null) ? this.offline_status_message : infoToMerge.offline_status_message;
		// futureDatesOrder is chosen by testing futureDates, so the two fields are taken from the
		// same instance.
		this.futureDatesOrder = (infoToMerge.futureDates == null) ? this.futureDatesOrder : infoToMerge.futureDatesOrder;
		this.futureDates = (infoToMerge.futureDates == null) ? this.futureDates : infoToMerge.futureDates;
		// Fills infoToMerge's hour lists from its own JSON before they are copied. Its non-empty
		// jsonString is taken too, so later hour lookups on this object read the merged store's JSON.
		infoToMerge.getStoreHoursForBothOccassion();
		this.jsonString = (TextUtils.isEmpty(infoToMerge.jsonString)) ? this.jsonString : infoToMerge.jsonString;
		this.mStoreHoursCarryout = (infoToMerge.mStoreHoursCarryout == null) ? this.mStoreHoursCarryout : infoToMerge.mStoreHoursCarryout;
		this.mStoreHoursDelivery = (infoToMerge.mStoreHoursDelivery == null) ? this.mStoreHoursDelivery : infoToMerge.mStoreHoursDelivery;
	}
	
	
	/**
	 * Re-parses jsonString and returns null when occasionCode is empty or the occasion has no
	 * hours. Otherwise it returns one {open, close} int pair per weekday present, in week_day
	 * order 0 to 6, taken from the first range in working_hours_array. Unlike
	 * getStoreHoursForOccasion, it caches nothing.
	 */
	public ArrayList<int[]> getStoreHoursForOccasionSeconds(String occasionCode) throws org.json.JSONException
	{
		JSONObject jsonData = new JSONObject(this.jsonString);
		ArrayList<int[]> dailyHours = null;
		if (!TextUtils.isEmpty(occasionCode))
		{
			if (!jsonData.isNull("hours"))
			{
				JSONObject hours = jsonData.getJSONObject("hours");
				if (!hours.isNull(occasionCode))
				{
					JSONObject occasionHours = hours.getJSONObject(occasionCode);
					if (occasionHours.length()>0)
					{
						// Indexed by week_day, which must be 0 to 6; any other value throws
						// ArrayIndexOutOfBoundsException.
						JSONObject[] tmpDaysInfo = new JSONObject[7]; 
						tmpDaysInfo[0] = null;
						tmpDaysInfo[1] = null;
						tmpDaysInfo[2] = null;
						tmpDaysInfo[3] = null;
						tmpDaysInfo[4] = null;
						tmpDaysInfo[5] = null;
						tmpDaysInfo[6] = null;
						int ohnlen = occasionHours.names().length();
						for (int i=0;i<ohnlen;i++)
						{
							JSONObject tmpDay = occasionHours.getJSONObject(occasionHours.names().getString(i));
							int tmpDayIndex = Integer.parseInt(tmpDay.getString("week_day"));
							// When two entries share a week_day, the first one in names() order is
							// kept.
							if (tmpDaysInfo[tmpDayIndex]==null)
							{
								tmpDaysInfo[tmpDayIndex] = tmpDay;
							}
						}
						// 11 is only the initial capacity; at most 7 entries are added.
						dailyHours = new ArrayList<int[]>(11);
						for (JSONObject day : tmpDaysInfo)
						{
							if (day != null)
							{
								JSONArray times = day.getJSONArray("working_hours_array").getJSONArray(0);
								int open = Integer.parseInt(times.getString(0));
								int close = Integer.parseInt(times.getString(1));
								final int[] dayInfo = { open, close };
								dailyHours.add(dayInfo);
							}
						}
					}
				}
			}
		}
		return dailyHours;
	}
	
	/**
	 * Builds the same per-weekday selection as getStoreHoursForOccasionSeconds, but as text lines,
	 * and caches the result (null included) in the carryout or delivery list for codes "C" and
	 * "D".
	 */
	public ArrayList<String> getStoreHoursForOccasion(String occasionCode) throws org.json.JSONException
	{
		JSONObject jsonData = new JSONObject(this.jsonString);
		ArrayList<String> dailyHours = null;
		if (!TextUtils.isEmpty(occasionCode))
		{
			if (!jsonData.isNull("hours"))
			{
				JSONObject hours = jsonData.getJSONObject("hours");
				if (!hours.isNull(occasionCode))
				{
					JSONObject occasionHours = hours.getJSONObject(occasionCode);
					if (occasionHours.length()>0)
					{
						JSONObject[] tmpDaysInfo = new JSONObject[7]; 
						tmpDaysInfo[0] = null;
						tmpDaysInfo[1] = null;
						tmpDaysInfo[2] = null;
						tmpDaysInfo[3] = null;
						tmpDaysInfo[4] = null;
						tmpDaysInfo[5] = null;
						tmpDaysInfo[6] = null;
						int ohnlen = occasionHours.names().length();
						for (int i=0;i<ohnlen;i++)
						{
							JSONObject tmpDay = occasionHours.getJSONObject(occasionHours.names().getString(i));
							int tmpDayIndex = Integer.parseInt(tmpDay.getString("week_day"));
							if (tmpDaysInfo[tmpDayIndex]==null)
							{
								tmpDaysInfo[tmpDayIndex] = tmpDay;
							}
						}
						dailyHours = new ArrayList<String>(11);
						for (JSONObject day : tmpDaysInfo)
						{
							if (day != null)
							{
								// Gives lines such as "Mon: 11:00 - 22:00" from week_day_text
								// "Monday" and the first text range; a day text shorter than three
								// characters throws StringIndexOutOfBoundsException.
								String sDayInfo =  day.getString("week_day_text").substring(0, 3) + ": ";
								JSONArray times = day.getJSONArray("working_hours_text_array").getJSONArray(0);
								sDayInfo = sDayInfo + times.getString(0) + " - "+times.getString(1);
								dailyHours.add(sDayInfo);
							}
						}
					}
				}
			}
		}
		if ("C".equals(occasionCode)){
			mStoreHoursCarryout = dailyHours;
		}else if ("D".equals(occasionCode)){
			mStoreHoursDelivery = dailyHours;
		}
		return dailyHours;
	}
	
	/**
	 * Uses jsonString to get the store's delivery and carryout hours
	 * and saves those entries in the hour lists
	 */
	public void getStoreHoursForBothOccassion(){
		try{
			JSONObject jsonData = new JSONObject(this.jsonString);
			for(int occasionIndex=0;occasionIndex<2;occasionIndex++){
				String occasionCode;
				// Starts as null for each occasion, so an occasion with no hours clears its cached
				// list.
				ArrayList<String> dailyHours = null;
				if (occasionIndex==0){
					occasionCode = "C";
				}else{
					occasionCode = "D";
				}
				if (!jsonData.isNull("hours"))
				{
					JSONObject hours = jsonData.getJSONObject("hours");
					if (!hours.isNull(occasionCode))
					{
						JSONObject occasionHours = hours.getJSONObject(occasionCode);
						if (occasionHours.length()>0)
						{
							JSONObject[] tmpDaysInfo = new JSONObject[7]; 
							tmpDaysInfo[0] = null;
							tmpDaysInfo[1] = null;
							tmpDaysInfo[2] = null;
							tmpDaysInfo[3] = null;
							tmpDaysInfo[4] = null;
							tmpDaysInfo[5] = null;
							tmpDaysInfo[6] = null;
							int ohnlen = occasionHours.names().length();
							for (int i=0;i<ohnlen;i++)
							{
								JSONObject tmpDay = occasionHours.getJSONObject(occasionHours.names().getString(i));
								int tmpDayIndex = Integer.parseInt(tmpDay.getString("week_day"));
								if (tmpDaysInfo[tmpDayIndex]==null)
								{
									tmpDaysInfo[tmpDayIndex] = tmpDay;
								}
							}
							dailyHours = new ArrayList<String>(11);
							for (JSONObject day : tmpDaysInfo)
							{
								if (day != null)
								{
									String sDayInfo =  day.getString("week_day_text").substring(0, 3) + ": ";
									JSONArray times = day.getJSONArray("working_hours_text_array").getJSONArray(0);
									sDayInfo = sDayInfo + times.getString(0) + " - "+times.getString(1);
									dailyHours.add(sDayInfo);
								}
							}
						}
					}
				}
				if ("C".equals(occasionCode)){
					mStoreHoursCarryout = dailyHours;
				}else if ("D".equals(occasionCode)){
					mStoreHoursDelivery = dailyHours;
				}
			}	
		}catch (JSONException jse){
			jse.printStackTrace();
		}
	}
	
	public boolean hasFutureDates(){
		return futureDates != null;
	}
	
	public JSONObject getFutureDates(){
			// Returns the stored object itself, so changes made by a caller change this store's
			// data.
			return futureDates;
	}
	
	public int[] getFutureDateOrder(){
		return futureDatesOrder;
	}
	
	public boolean getGiftCardFlag(){
		return giftCardFlag;
	}
	public String getPhone() {
		return mPhone;
	}
	
	public void setPhone(String phone) {
		mPhone = phone;
	}
	
	public String getWingStreet() {
		return mWingStreet;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getCheckFlag() {
		return mCheckFlag;
	}

	public String getState() {
		return mState;
	}
	
	public void setState(String state) {
		mState = state;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String zip) {
		mZip = zip;
	}

	public String getCountryCode() {
		return mCountryCode;
	}
	
	public String getAddress() {
		return mAddress;
	}
	
	public void setAddress(String addr) {
		mAddress = addr;
	}
	/**
	 * Returns the city, state, and zip strings in format "city, stateCode zipCode"
	 */
	public String getCityStateZip() {
		// A null city, state or zip is rendered as the text "null".
		return getCity() + ", " + getState() + ' ' + getZip();
	}
	
	public String getJsonString() {
		return jsonString;
	}
	
	public String getStoreNumber(){
		return this.storeNumber;
	}
	
	public String getDeliveryMin(){
		return this.deliveryMin;
	}
	
	public String getDeliveryMinDisplay(){
		return this.deliveryMinDisplay;
	}
	
	public Boolean getError(){
		return this.error;
	}
	
	public String getErrorMessage(){
		return this.errorMessage;
	}
	
	public void setStoreNumber(String number){
		this.storeNumber = number;
	}
	
	public void setDeliveryMin(String min){
		this.deliveryMin = min;
	}
	
	public void setDeliveryMinDisplay(String minDisplay){
		this.deliveryMinDisplay = minDisplay;
	}

	public Boolean getHasSpecOpts() {
		return hasSpecOpts;
	}

	public void setHasSpecOpts(Boolean hasSpecOpts) {
		this.hasSpecOpts = hasSpecOpts;
	}

	public ArrayList<String> getCreditKey() {
		// Returns the live list, which is shared with creditValue by index.
		return creditKey;
	}

	public void setCreditKey(ArrayList<String> creditKey) {
		this.creditKey = creditKey;
	}

	public ArrayList<String> getCreditValue() {
		return creditValue;
	}

	public void setCreditValue(ArrayList<String> creditValue) {
		this.creditValue = creditValue;
	}
	
}
