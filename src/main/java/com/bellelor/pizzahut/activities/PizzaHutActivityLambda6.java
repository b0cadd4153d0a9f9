/*
 * Adapts PizzaHutActivity's error handling to an RxJava Action1, so each Throwable given to call
 * is shown through showAlertDialogFromRxError. Instances are built only through newInstance.
 */
package com.bellelor.pizzahut.activities;

import rx.functions.Action1;

/** Shows an alert dialog on the activity for Rx errors. */
final class PizzaHutActivityLambda6 implements Action1<Throwable> {

    private final PizzaHutActivity activity;

    private PizzaHutActivityLambda6(final PizzaHutActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> newInstance(final PizzaHutActivity activity) {
        return new PizzaHutActivityLambda6(activity);
    }

    @Override
    public void call(final Throwable error) {
        activity.showAlertDialogFromRxError(error);
    }
}
