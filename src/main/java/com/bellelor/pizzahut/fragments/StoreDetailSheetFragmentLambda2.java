/*
 * Wraps a StoreDetailSheetFragment in an RxJava Func1 so a map step can pass each emitted address
 * string to the fragment's geocoding method; both static factories return a new instance bound to
 * that fragment.
 */
package com.bellelor.pizzahut.fragments;

import rx.functions.Func1;

// Geocodes an address string through the fragment.
final class StoreDetailSheetFragmentLambda2 implements Func1 {
    private final StoreDetailSheetFragment fragment;

    private StoreDetailSheetFragmentLambda2(StoreDetailSheetFragment storeDetailSheetFragment) {
        this.fragment = storeDetailSheetFragment;
    }

    private static Func1 getLambda(StoreDetailSheetFragment storeDetailSheetFragment) {
        return new StoreDetailSheetFragmentLambda2(storeDetailSheetFragment);
    }

    public static Func1 lambdaFactory$(StoreDetailSheetFragment storeDetailSheetFragment) {
        return new StoreDetailSheetFragmentLambda2(storeDetailSheetFragment);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        // The cast assumes the upstream emits Strings; any other type throws ClassCastException
        // here.
        return this.fragment.geoCodeFromString((String) obj);
    }
}
