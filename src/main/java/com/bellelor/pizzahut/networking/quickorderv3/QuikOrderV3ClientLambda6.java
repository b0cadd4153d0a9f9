/*
 * A stateless Func1 that hands each String to QuikOrderV3Client._lambda$null$139 and returns its
 * result.
 */
package com.bellelor.pizzahut.networking.quickorderv3;

import rx.functions.Func1;

final class QuikOrderV3ClientLambda6 implements Func1 {
    /**
     * Every lambdaFactory$ call returns this one instance, since nothing is captured.
     */
    private static final QuikOrderV3ClientLambda6 instance = new QuikOrderV3ClientLambda6();

    private QuikOrderV3ClientLambda6() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return QuikOrderV3Client._lambda$null$139((String) obj);
    }
}
