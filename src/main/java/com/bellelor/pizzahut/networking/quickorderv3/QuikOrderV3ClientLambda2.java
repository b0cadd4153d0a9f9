/*
 * Captures an allowInternationalStores flag in an RxJava Func1, so that each Response is passed,
 * with that flag, to QuikOrderV3Client._lambda$findNearbyStoresByAddress$138.
 */
package com.bellelor.pizzahut.networking.quickorderv3;

import retrofit.client.Response;

import rx.functions.Func1;

final class QuikOrderV3ClientLambda2 implements Func1 {
    private final boolean allowInternationalStores;

    private QuikOrderV3ClientLambda2(boolean allowInternationalStores) {
        this.allowInternationalStores = allowInternationalStores;
    }

    public static Func1 lambdaFactory$(boolean allowInternationalStores) {
        return new QuikOrderV3ClientLambda2(allowInternationalStores);
    }

    @Override
    public Object call(Object obj) {
        // The cast assumes the upstream Observable emits Response objects; any other type fails
        // here with a ClassCastException.
        return QuikOrderV3Client._lambda$findNearbyStoresByAddress$138(this.allowInternationalStores, (Response) obj);
    }
}
