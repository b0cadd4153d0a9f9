/*
 * Singleton Retrofit request interceptor that hands every outgoing request facade to
 * QuikOrderClient.lambdaGetApi, which prepares the request.
 */
package com.bellelor.pizzahut.networking.quickorder;

import retrofit.RequestInterceptor;

final class QuikOrderClientLambda1 implements RequestInterceptor {
	private static final QuikOrderClientLambda1 instance = new QuikOrderClientLambda1();
	
	private QuikOrderClientLambda1() {
	}
	
	public static RequestInterceptor create() {
		return instance;
	}

	@Override public void intercept(RequestInterceptor.RequestFacade facade) {
		QuikOrderClient.lambdaGetApi(facade);
	}
}
