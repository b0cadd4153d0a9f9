package com.bellelor.pizzahut.networking.quickorder;

import retrofit.client.Response;

import rx.functions.Func1;

/**
 * RxJava mapping function that passes a Retrofit Response, along with a dine-in flag captured when
 * create was called, to QuikOrderClient.lambdaFindNearbyAddress. Every call to create returns a
 * new instance holding its own flag.
 */
final class QuikOrderClientLambda8 implements Func1 {
	private final boolean dineIn;
	
	private QuikOrderClientLambda8(boolean dineIn) {
		this.dineIn = dineIn;
	}
	
	private static Func1 createWith(boolean dineIn) {
		return new QuikOrderClientLambda8(dineIn);
	}
	
	public static Func1 create(boolean dineIn) {
		return new QuikOrderClientLambda8(dineIn);
	}

	@Override public Object call(Object o) {
		return QuikOrderClient.lambdaFindNearbyAddress(dineIn, (Response) o);
	}
}
