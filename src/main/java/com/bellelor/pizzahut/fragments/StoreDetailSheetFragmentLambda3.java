/*
 * Wraps a StoreDetailSheetFragment in an RxJava Func1 so a map step can turn each emitted Address
 * into the fragment's distance result; both static factories return a new instance bound to that
 * fragment.
 */
package com.bellelor.pizzahut.fragments;

import android.location.Address;

import rx.functions.Func1;

// Computes the distance from the delivery address to the store.
final class StoreDetailSheetFragmentLambda3 implements Func1 {
    private final StoreDetailSheetFragment fragment;

    private StoreDetailSheetFragmentLambda3(StoreDetailSheetFragment storeDetailSheetFragment) {
        this.fragment = storeDetailSheetFragment;
    }

    private static Func1 getLambda(StoreDetailSheetFragment storeDetailSheetFragment) {
        return new StoreDetailSheetFragmentLambda3(storeDetailSheetFragment);
    }

    public static Func1 lambdaFactory$(StoreDetailSheetFragment storeDetailSheetFragment) {
        return new StoreDetailSheetFragmentLambda3(storeDetailSheetFragment);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        // The upstream must emit android.location.Address objects, or this cast throws
        // ClassCastException.
        return this.fragment.getDistanceFromDeliveryAddressToStore((Address) obj);
    }
}
