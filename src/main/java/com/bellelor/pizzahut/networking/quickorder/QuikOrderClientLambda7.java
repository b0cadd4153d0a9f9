package com.bellelor.pizzahut.networking.quickorder;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * RxJava mapping function that passes a Retrofit Response, along with a dine-in flag captured when
 * create was called, to QuikOrderClient.lambdaFindNearbyStores. Every call to create returns a new
 * instance holding its own flag.
 */
final class QuikOrderClientLambda7 implements Func1 {
	private final boolean dineIn;
	
	private QuikOrderClientLambda7(boolean dineIn) {
		this.dineIn = dineIn;
	}
	
	private static Func1 createWith(boolean dineIn) {
		return new QuikOrderClientLambda7(dineIn);
	}
	
	public static Func1 create(boolean dineIn) {
		return new QuikOrderClientLambda7(dineIn);
	}

	@Override public Object call(Object o) {
		return QuikOrderClient.lambdaFindNearbyStores(dineIn, (Response) o);
	}
}
