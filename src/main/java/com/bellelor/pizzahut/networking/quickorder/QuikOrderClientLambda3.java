package com.bellelor.pizzahut.networking.quickorder;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;

import rx.functions.Action1;

/**
 * Singleton RxJava action that casts each emitted item to PizzaHutUser and passes it to
 * QuikOrderClient.lambdaGenerateTempAccount, so the client handles the temporary account.
 */
final class QuikOrderClientLambda3 implements Action1 {
	private static final QuikOrderClientLambda3 instance = new QuikOrderClientLambda3();
	
	private QuikOrderClientLambda3() {
	}
	
	public static Action1 create() {
		return instance;
	}

	@Override public void call(Object o) {
		QuikOrderClient.lambdaGenerateTempAccount((PizzaHutUser) o);
	}
}
