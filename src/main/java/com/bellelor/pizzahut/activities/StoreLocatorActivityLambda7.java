/*
 * Wraps StoreLocatorActivity's setupUiForStoreFetch as an RxJava Action0, so it can go wherever a
 * no-argument callback is expected. Each call runs that setup on the held activity.
 */
package com.bellelor.pizzahut.activities;

import rx.functions.Action0;

/** Sets up the UI for fetching stores. */
final class StoreLocatorActivityLambda7 implements Action0 {

    private final StoreLocatorActivity activity;

    private StoreLocatorActivityLambda7(StoreLocatorActivity activity) {
        this.activity = activity;
    }

    public static Action0 newInstance(StoreLocatorActivity activity) {
        return new StoreLocatorActivityLambda7(activity);
    }

    @Override
    public void call() {
        activity.setupUiForStoreFetch();
    }
}
