package com.bellelor.pizzahut.networking.quickorder;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.Card;

import rx.functions.Action1;

/**
 * RxJava action that receives a Throwable and passes it to
 * QuikOrderClient.lambdaDeletePaymentMethod, together with a card and two strings captured when it
 * was built. Every call to create returns a new instance holding its own values.
 */
final class QuikOrderClientLambda4 implements Action1 {
	private final Card card;
	private final String firstValue;
	private final String secondValue;
	
	private QuikOrderClientLambda4(Card card, String firstValue, String secondValue) {
		this.card = card;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}
	
	private static Action1 createWith(Card card, String firstValue, String secondValue) {
		return new QuikOrderClientLambda4(card, firstValue, secondValue);
	}
	
	public static Action1 create(Card card, String firstValue, String secondValue) {
		return new QuikOrderClientLambda4(card, firstValue, secondValue);
	}

	/**
	 * The emitted item is cast to Throwable, so this action only fits an error slot; any other
	 * item type throws ClassCastException here.
	 */
	@Override public void call(Object o) {
		QuikOrderClient.lambdaDeletePaymentMethod(card, firstValue, secondValue, (Throwable) o);
	}
}
