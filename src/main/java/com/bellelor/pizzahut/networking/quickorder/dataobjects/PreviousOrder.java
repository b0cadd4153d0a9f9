/*
 * Represents one past order built from a server JSON object. It holds the order's line items, a
 * Calendar parsed from compact date and time strings, a full occasion label and a one-line city,
 * state and zip string. The JSON constructor fills every field at once. getDateFormatted and
 * getOccasionFull return cached values and derive them again from date, time and occasion only
 * when the cache is null.
 */
package com.bellelor.pizzahut.networking.quickorder.dataobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousOrder implements Serializable {

	private static final long serialVersionUID = 1425931321216460257L;

	/**
	 * Inner non-static class, so each Item holds a reference to its PreviousOrder and is created
	 * from an instance, as the constructor does.
	 */
	public class Item implements Serializable {
		private static final long serialVersionUID = -5544042557136541045L;
		@SerializedName("category")
		public String category;
		@SerializedName("quantity")
		public int quantity;
		@SerializedName("description")
		public String description;

		/**
		 * All three keys are required; a missing one throws JSONException.
		 */
		public Item(JSONObject item) throws JSONException {
			category = item.getString("category");
			quantity = item.getInt("quantity");
			description = item.getString("description");
		}
	}

	@SerializedName("store_number")
	public String storeNumber;
	@SerializedName("order_number")
	public String orderNumber;
	@SerializedName("order_date")
	public String date;
	@SerializedName("order_time")
	public String time;
	@SerializedName("order_occasion")
	public String occasion;
	private String occasionFull;
	@SerializedName("order_address")
	public String address;
	@SerializedName("order_city")
	public String city;
	@SerializedName("order_state")
	public String state;
	@SerializedName("order_zip")
	public String zip;
	public String addressLine2;
	@SerializedName("order_total")
	public String grossTotal;
	@SerializedName("prev_order_items_array")
	public ArrayList<Item> orderItems;

	/**
	 * Cached date and time combined; filled by the constructor, or by getDateFormatted when still
	 * null.
	 */
	private Calendar dateFormatted;

	public Calendar getDateFormatted() {
		if (dateFormatted != null) {
			return dateFormatted;
		}

		dateFormatted = Calendar.getInstance();

		// Expects date as eight digits (year in chars 0-3, month 4-5, day 6-7) and time as six
		// digits HHmmss. Shorter strings throw StringIndexOutOfBoundsException and non-digits
		// throw NumberFormatException.
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));

		int hour = Integer.parseInt(time.substring(0, 2));
		int minute = Integer.parseInt(time.substring(2, 4));
		int second = Integer.parseInt(time.substring(4, 6));

		// Calendar months start at zero, so month "03" becomes 2; time "183005" sets 18:30:05.
		dateFormatted.set(year, month - 1, day, hour, minute, second);

		return dateFormatted;
	}

	public String getOccasionFull() {
		if (occasionFull != null) {
			return occasionFull;
		}

		// Only "D" means delivery; every other code, including an empty one, becomes Carryout. A
		// null occasion throws NullPointerException.
		if (occasion.equals("D")) {
			occasionFull = "Delivery";
		} else {
			occasionFull = "Carryout";
		}

		return occasionFull;
	}

	public PreviousOrder(JSONObject o) throws JSONException, ParseException {
		storeNumber = o.getString("store_number");
		orderNumber = o.getString("order_number");
		date = o.getString("order_date");
		dateFormatted = Calendar.getInstance();

		// The same fixed-position parse as getDateFormatted, done up front so the cache is ready
		// on first read.
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));

		time = o.getString("order_time");
		int hour = Integer.parseInt(time.substring(0, 2));
		int minute = Integer.parseInt(time.substring(2, 4));
		int second = Integer.parseInt(time.substring(4, 6));

		dateFormatted.set(year, month - 1, day, hour, minute, second);

		occasion = o.getString("order_occasion");

		if (occasion.equals("D")) {
			occasionFull = "Delivery";
		} else {
			occasionFull = "Carryout";
		}

		address = o.getString("order_address");
		city = o.getString("order_city");
		state = o.getString("order_state");
		zip = o.getString("order_zip");
		// Builds the second display line as "<city>, <state> <zip>".
		addressLine2 = city + ", " + state + " " + zip;
		grossTotal = o.getString("order_total");
		if (orderItems == null) {
			orderItems = new ArrayList<PreviousOrder.Item>();
		} else {
			orderItems.clear();
		}
		// The items array is required; if it is absent, JSONException is thrown after the other
		// fields are already set.
		JSONArray items_array = o.getJSONArray("prev_order_items_array");
		for (int i = 0; i < items_array.length(); i++) {
			Item item = new Item(items_array.getJSONObject(i));
			orderItems.add(item);
		}

	}

}
