package com.bellelor.pizzahut.networking.quickorder;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * Singleton RxJava mapping function that casts a Retrofit Response and maps it through
 * QuikOrderClient.lambdaGetStoreInfo to that method's result.
 */
final class QuikOrderClientLambda6 implements Func1 {
	private static final QuikOrderClientLambda6 instance = new QuikOrderClientLambda6();
	
	private QuikOrderClientLambda6() {
	}
	
	public static Func1 create() {
		return instance;
	}

	@Override public Object call(Object o) {
		return QuikOrderClient.lambdaGetStoreInfo((Response) o);
	}
}
