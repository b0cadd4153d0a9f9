/*
 * Binds one QuikOrderV3Client instance into a Func1 that forwards each emitted String to that
 * client's _lambda$findNearbyDeliveryStore$140 instance method.
 */
package com.bellelor.pizzahut.networking.quickorderv3;

import rx.functions.Func1;

final class QuikOrderV3ClientLambda3 implements Func1 {
    /**
     * This field is held so that each call runs against this specific client's state.
     */
    private final QuikOrderV3Client client;

    private QuikOrderV3ClientLambda3(QuikOrderV3Client client) {
        this.client = client;
    }

    public static Func1 lambdaFactory$(QuikOrderV3Client client) {
        return new QuikOrderV3ClientLambda3(client);
    }

    @Override
    public Object call(Object obj) {
        // The cast assumes the upstream Observable emits Strings.
        return this.client._lambda$findNearbyDeliveryStore$140((String) obj);
    }
}
