package com.bellelor.pizzahut.networking.quickorder;

import com.bellelor.pizzahut.networking.quickorder.response.StaticSectionResponse;

import rx.functions.Func1;

/**
 * Singleton RxJava mapping function that turns a StaticSectionResponse into its terms text,
 * letting QuikOrderClient chains pick that section out of the response.
 */
final class QuikOrderClientLambda11 implements Func1 {
	private static final QuikOrderClientLambda11 instance = new QuikOrderClientLambda11();
	
	private QuikOrderClientLambda11() {
	}
	
	public static Func1 create() {
		return instance;
	}

	@Override public Object call(Object o) {
		return ((StaticSectionResponse) o).getTerms();
	}
}
