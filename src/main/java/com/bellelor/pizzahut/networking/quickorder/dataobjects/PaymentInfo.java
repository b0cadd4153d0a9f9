package com.bellelor.pizzahut.networking.quickorder.dataobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "payment" part of the gateway's customer record: the saved cards (at most two, indexed 1 and
 * 2), the primary card's index and whether the customer has paid before.
 */
public class PaymentInfo implements Serializable {
	private static final long serialVersionUID = 2716471302286392001L;

	@SerializedName("payment_history")
	Boolean paymentHistory;
	@SerializedName("primary_index")
	String primaryIndex;
	@SerializedName("saved_cards")
	ArrayList<Card> creditCards;

	public ArrayList<Card> getCreditCards() {
		return creditCards;
	}

	public void setCreditCards(List<Card> cards) {
		// The list is copied, so later removals never change the caller's list.
		creditCards = cards == null ? null : new ArrayList<>(cards);
	}

	public void removeCreditCardWithIndex(Integer index) {
		if (creditCards != null) {
			// Walks backwards, so removing at i leaves the positions still to visit unchanged.
			// Every card with that index goes.
			for (int i = creditCards.size() - 1; i >= 0; i--) {
				// A null index removes nothing.
				if (index != null && creditCards.get(i).getIndex() == index) {
					creditCards.remove(i);
				}
			}
		}
	}
}
