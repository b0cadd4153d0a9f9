package com.bellelor.pizzahut.activities;

import rx.functions.Action1;

/** Shows an alert dialog on the store locator activity for Rx errors. */
final class StoreLocatorActivityLambda5 implements Action1<Throwable> {

    private final StoreLocatorActivity activity;

    private StoreLocatorActivityLambda5(final StoreLocatorActivity activity) {
        this.activity = activity;
    }

    /**
     * The returned action keeps the given activity alive as long as the action is referenced.
     */
    public static Action1<Throwable> newInstance(final StoreLocatorActivity activity) {
        return new StoreLocatorActivityLambda5(activity);
    }

    @Override
    public void call(final Throwable error) {
        activity.showAlertDialogFromRxError(error);
    }
}
