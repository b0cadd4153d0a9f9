/*
 * A stateless Func1 that turns each Response into a String through
 * QuikOrderV3Client.getStringFromResponse.
 */
package com.bellelor.pizzahut.networking.quickorderv3;

import retrofit.client.Response;

import rx.functions.Func1;

final class QuikOrderV3ClientLambda4 implements Func1 {
    /**
     * One shared instance works because the class has no fields, and lambdaFactory$ always returns
     * it.
     */
    private static final QuikOrderV3ClientLambda4 instance = new QuikOrderV3ClientLambda4();

    private QuikOrderV3ClientLambda4() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return QuikOrderV3Client.getStringFromResponse((Response) obj);
    }
}
