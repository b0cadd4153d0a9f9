package com.bellelor.pizzahut.networking.quickorder;

import com.bellelor.pizzahut.networking.quickorder.response.StaticSectionResponse;

import rx.functions.Func1;

/**
 * Singleton RxJava mapping function that turns a StaticSectionResponse into its privacy text,
 * letting QuikOrderClient chains pick that section out of the response.
 */
final class QuikOrderClientLambda10 implements Func1 {
	private static final QuikOrderClientLambda10 instance = new QuikOrderClientLambda10();
	
	private QuikOrderClientLambda10() {
	}
	
	public static Func1 create() {
		return instance;
	}

	@Override public Object call(Object o) {
		return ((StaticSectionResponse) o).getPrivacy();
	}
}
