/*
 * Captures an allowInternationalStores flag in an RxJava Func1, so that a store-search pipeline
 * can pass each Response, together with that flag, to
 * QuikOrderV3Client._lambda$findNearbyStoresByLatLong$137.
 */
package com.bellelor.pizzahut.networking.quickorderv3;

import retrofit.client.Response;

import rx.functions.Func1;

final class QuikOrderV3ClientLambda1 implements Func1 {
    private final boolean allowInternationalStores;

    private QuikOrderV3ClientLambda1(boolean allowInternationalStores) {
        this.allowInternationalStores = allowInternationalStores;
    }

    public static Func1 lambdaFactory$(boolean allowInternationalStores) {
        return new QuikOrderV3ClientLambda1(allowInternationalStores);
    }

    @Override
    public Object call(Object obj) {
        // The cast assumes the upstream Observable emits Response objects; any other type fails
        // here with a ClassCastException.
        return QuikOrderV3Client._lambda$findNearbyStoresByLatLong$137(this.allowInternationalStores, (Response) obj);
    }
}
