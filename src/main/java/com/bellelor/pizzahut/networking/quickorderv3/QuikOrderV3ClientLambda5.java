/*
 * A stateless Func1 that passes each Throwable to
 * QuikOrderV3Client._lambda$getNearbyDeliveryStoreResponse$141 and returns its result.
 */
package com.bellelor.pizzahut.networking.quickorderv3;

import rx.functions.Func1;

final class QuikOrderV3ClientLambda5 implements Func1 {
    /**
     * A single shared instance is enough because there is no captured state.
     */
    private static final QuikOrderV3ClientLambda5 instance = new QuikOrderV3ClientLambda5();

    private QuikOrderV3ClientLambda5() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Because of this cast, the Func1 only fits where its input is a Throwable.
        return QuikOrderV3Client._lambda$getNearbyDeliveryStoreResponse$141((Throwable) obj);
    }
}
