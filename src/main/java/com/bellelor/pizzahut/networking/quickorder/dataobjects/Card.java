package com.bellelor.pizzahut.networking.quickorder.dataobjects;

/**
 * Saved payment method of the gateway's customer record: the older model user.Card (whose fields
 * carry the Gson names) with what the gateway adds; the full card number is only ever set through
 * setCardNumber.
 */
public class Card extends com.bellelor.pizzahut.user.Card {

	private static final long serialVersionUID = -5847359364695676767L;

	/**
	 * Drops the full card number once the gateway has it; the last four digits stay.
	 */
	public void stripCardNumber(){
		String number = getCardNumber();
		// A null number, or one shorter than four characters, keeps the last four digits already
		// held. The full number is dropped either way.
		if (number != null && number.length() >= 4) {
			setCardLastFour(number.substring(number.length() - 4));
		}
		setCardNumber(null);
	}

	/**
	 * The same saved card: type, last four digits and expiry match.
	 */
	@Override
	public boolean equals(Object o) {
		// The full number takes no part in equality, so a stripped card equals the unstripped copy
		// of itself.
		if (!(o instanceof Card)) {
			return false;
		}
		Card other = (Card) o;
		return java.util.Objects.equals(getCardType(), other.getCardType()) && java.util.Objects.equals(getCardLastFour(), other.getCardLastFour())
				&& java.util.Objects.equals(getCardExpire(), other.getCardExpire());
	}

	/**
	 * Hashes the same three fields as equals; the two must stay in step.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(getCardType(), getCardLastFour(), getCardExpire());
	}
}
