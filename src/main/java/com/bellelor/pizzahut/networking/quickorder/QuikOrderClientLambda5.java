package com.bellelor.pizzahut.networking.quickorder;

import com.bellelor.pizzahut.networking.quickorder.response.LoginUserResponse;

import rx.functions.Action1;

/**
 * Singleton RxJava action that casts each emitted item to LoginUserResponse and passes it to
 * QuikOrderClient.lambdaDeleteAddress, so the client handles the result of the address removal.
 */
final class QuikOrderClientLambda5 implements Action1 {
	private static final QuikOrderClientLambda5 instance = new QuikOrderClientLambda5();
	
	private QuikOrderClientLambda5() {
	}
	
	public static Action1 create() {
		return instance;
	}

	@Override public void call(Object o) {
		QuikOrderClient.lambdaDeleteAddress((LoginUserResponse) o);
	}
}
