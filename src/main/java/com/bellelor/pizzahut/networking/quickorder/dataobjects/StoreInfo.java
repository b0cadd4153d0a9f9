/*
 * Extends the older store model with gateway-only fields and keeps them through merges. parseJson
 * lets the superclass read the shared fields first, then picks up pos_type, dma, alignment, the
 * two Y/N flags and the promise_times block, each only when present. mergeStoreInfo runs the
 * shared merge, then prefers incoming non-empty text and ORs the flags. The remaining methods read
 * this merged state for display.
 */
package com.bellelor.pizzahut.networking.quickorder.dataobjects;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store's details from a gateway JSON response: the older model user.StoreInfo plus promise
 * times, POS type, DMA, alignment, dine-in and rewards.
 */
public class StoreInfo extends com.bellelor.pizzahut.user.StoreInfo {

	/**
	 * A fixed serialVersionUID lets Java serialization read back stored instances as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -8434508483931473843L;

	// No initializers: parseJson runs from the superclass constructor, before they would.
	String carryoutPromiseTime;
	String deliveryPromiseTime;
	String posType;
	String dma;
	String alignment;
	/**
	 * Both flags stay false unless the JSON carries the exact value "Y"; "y" or "N" both give
	 * false.
	 */
	boolean dineIn;
	boolean rewards;

	public StoreInfo() {
		super();
	}

	public StoreInfo(String _jsonString) throws JSONException {
		super(_jsonString);
	}

	public StoreInfo(JSONObject _jsonData) throws JSONException {
		super(_jsonData);
	}

	@Override
	public void parseJson(JSONObject jsonData) throws JSONException {
		super.parseJson(jsonData);
		// isNull is true for a missing key as well as a JSON null, so either case leaves the field
		// as it was instead of making getString throw.
		if (!jsonData.isNull("pos_type"))
		{
			posType = jsonData.getString("pos_type");
		}
		if (!jsonData.isNull("dma"))
		{
			dma = jsonData.getString("dma");
		}
		if (!jsonData.isNull("alignment"))
		{
			alignment = jsonData.getString("alignment");
		}
		if (!jsonData.isNull("dine_in"))
		{
			dineIn = jsonData.getString("dine_in").equals("Y");
		}
		if (!jsonData.isNull("rewards_flag"))
		{
			rewards = jsonData.getString("rewards_flag").equals("Y");
		}
		parsePromiseTime(jsonData);
	}

	@Override
	public void mergeStoreInfo(com.bellelor.pizzahut.user.StoreInfo info) {
		super.mergeStoreInfo(info);
		// A plain superclass record has none of these fields, so the shared merge above is all it
		// contributes.
		if (!(info instanceof StoreInfo)) {
			return;
		}
		StoreInfo infoToMerge = (StoreInfo) info;
		// Incoming non-empty text wins and null or "" keeps ours: with ours "30 min", an incoming
		// "" keeps "30 min" while "45 min" replaces it.
		this.carryoutPromiseTime = (TextUtils.isEmpty(infoToMerge.carryoutPromiseTime)) ? this.carryoutPromiseTime : infoToMerge.carryoutPromiseTime;
		this.deliveryPromiseTime = (TextUtils.isEmpty(infoToMerge.deliveryPromiseTime)) ? this.deliveryPromiseTime : infoToMerge.deliveryPromiseTime;
		this.posType = (TextUtils.isEmpty(infoToMerge.posType)) ? this.posType : infoToMerge.posType;
		this.dma = (TextUtils.isEmpty(infoToMerge.dma)) ? this.dma : infoToMerge.dma;
		this.alignment = (TextUtils.isEmpty(infoToMerge.alignment)) ? this.alignment : infoToMerge.alignment;
		// OR means a merge can only turn dine-in or rewards on, never off.
		this.dineIn = this.dineIn || infoToMerge.dineIn;
		this.rewards = this.rewards || infoToMerge.rewards;
	}

	public boolean hasError() {
		// getError is boxed, so the null check guards the unboxing and counts an unset error as
		// none.
		return getError() != null && getError();
	}

	/**
	 * Reads "promise_times" (promised_carryout_time, promised_delivery_time) of a store or search
	 * result; an absent block leaves the times as they are.
	 */
	public void parsePromiseTime(JSONObject json) {
		JSONObject promiseTimes = json.optJSONObject("promise_times");
		if (promiseTimes != null) {
			// The current value is the fallback, so a time missing from the block keeps the old
			// one.
			carryoutPromiseTime = promiseTimes.optString("promised_carryout_time", carryoutPromiseTime);
			deliveryPromiseTime = promiseTimes.optString("promised_delivery_time", deliveryPromiseTime);
		}
	}

	public String getCarryoutPromiseTime() {
		return carryoutPromiseTime;
	}

	public void setCarryoutPromiseTime(String time) {
		carryoutPromiseTime = time;
	}

	public String getDeliveryPromiseTime() {
		return deliveryPromiseTime;
	}

	public void setDeliveryPromiseTime(String time) {
		deliveryPromiseTime = time;
	}

	public boolean shouldShowCarryoutPromiseTime() {
		return !TextUtils.isEmpty(carryoutPromiseTime);
	}

	public boolean shouldShowDeliveryPromiseTime() {
		return !TextUtils.isEmpty(deliveryPromiseTime);
	}

	/**
	 * "D" asks about delivery, any other occasion about carryout.
	 */
	public boolean isStoreClosed(String occasion) {
		return "D".equals(occasion) ? !getOpenForDelivery() : !getOpenForCarryout();
	}

	public String getDistanceString() {
		// Locale.US forces a dot whatever the device language; a distance of 2.36 gives "2.4".
		return String.format(java.util.Locale.US, "%.1f", getDistance());
	}

	public String getPosType() {
		return posType;
	}

	public String getDma() {
		return dma;
	}

	public String getAlignment() {
		return alignment;
	}

	public boolean hasDineIn() {
		return dineIn;
	}

	public boolean isParticipatingInRewardsProgram() {
		return rewards;
	}
}
