package com.bellelor.pizzahut.networking.quickorder;

import com.bellelor.pizzahut.networking.quickorder.response.LoginUserResponse;

import rx.functions.Action1;

/**
 * Singleton RxJava action that casts each emitted item to LoginUserResponse and passes it to
 * QuikOrderClient.lambdaLoginCustomer, so the client handles the login result.
 */
final class QuikOrderClientLambda2 implements Action1 {
	private static final QuikOrderClientLambda2 instance = new QuikOrderClientLambda2();
	
	private QuikOrderClientLambda2() {
	}
	
	public static Action1 create() {
		return instance;
	}

	@Override public void call(Object o) {
		QuikOrderClient.lambdaLoginCustomer((LoginUserResponse) o);
	}
}
