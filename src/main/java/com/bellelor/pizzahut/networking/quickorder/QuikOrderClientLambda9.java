package com.bellelor.pizzahut.networking.quickorder;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * Singleton RxJava mapping function that casts a Retrofit Response and maps it through
 * QuikOrderClient.lambdaFindDeliveryStore to that method's result.
 */
final class QuikOrderClientLambda9 implements Func1 {
	private static final QuikOrderClientLambda9 instance = new QuikOrderClientLambda9();
	
	private QuikOrderClientLambda9() {
	}
	
	public static Func1 create() {
		return instance;
	}

	@Override public Object call(Object o) {
		return QuikOrderClient.lambdaFindDeliveryStore((Response) o);
	}
}
