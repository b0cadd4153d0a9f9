/*
 * Parses one entry of the order-history response into public fields. It turns the packed date and
 * time strings into a Calendar and the occasion code into a label. Every key is required, so a
 * missing one throws JSONException. Each line item becomes an Item.
 */
package com.bellelor.pizzahut.user;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousOrder implements Serializable {

	/**
	 * An inner class, so each Item holds a reference to its PreviousOrder, and serializing an Item
	 * also serializes that order.
	 */
	public class Item implements Serializable {
		
		private static final long serialVersionUID = -5544042557136541045L;
		
		public String category;
		public int quantity;
		public String description;
		
		public Item(final JSONObject item) throws JSONException {
			category = item.getString("category");
			quantity = item.getInt("quantity");
			description = item.getString("description");
		}
		
	}
	
	private static final long serialVersionUID = 1425931321216460257L;
	
	public String storeNumber;
	public String orderNumber;
	public String date;
	public Calendar dateFormatted;
	public String time;
	public String occasion;
	public String occasionFull;
	public String address;
	public String city;
	public String state;
	public String zip;
	public String addressLine2;
	public String grossTotal;
	public ArrayList<Item> orderItems;
	
	public PreviousOrder(final JSONObject order) throws JSONException, ParseException {
		storeNumber = order.getString("store_number");
		orderNumber = order.getString("order_number");
		date = order.getString("order_date");
		dateFormatted = Calendar.getInstance();
		// order_date is read as digits at fixed positions: 0–3 year, 4–5 month, 6–7 day. A string
		// shorter than eight characters, or one with non-digits, throws
		// StringIndexOutOfBoundsException or NumberFormatException.
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));
		time = order.getString("order_time");
		int hour = Integer.parseInt(time.substring(0, 2));
		int min = Integer.parseInt(time.substring(2, 4));
		int sec = Integer.parseInt(time.substring(4, 6));
		// Calendar months start at 0, so month "07" becomes 6. Time "093005" gives 9:30:05.
		// Milliseconds keep the value from getInstance, and the default time zone applies.
		dateFormatted.set(year, month - 1, day, hour, min, sec);
		occasion = order.getString("order_occasion");
		// Any code other than "D" is labelled Carryout.
		if (occasion.equals("D")) {
			occasionFull = "Delivery";
		}
		else {
			occasionFull = "Carryout";
		}
		address = order.getString("order_address");
		city = order.getString("order_city");
		state = order.getString("order_state");
		zip = order.getString("order_zip");
		addressLine2 = city + ", " + state + " " + zip;
		grossTotal = order.getString("order_total");
		
		if (orderItems == null) {
			orderItems = new ArrayList<PreviousOrder.Item>();
		}
		else {
			orderItems.clear();
		}
		
		JSONArray orderArray = order.getJSONArray("prev_order_items_array");
		for (int i = 0; i < orderArray.length(); i++) {
			Item item = new Item(orderArray.getJSONObject(i));
			orderItems.add(item);
		}
	}
}
