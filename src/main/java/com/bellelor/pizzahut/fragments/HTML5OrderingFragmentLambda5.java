/*
 * Action1 taking a Throwable, which fits an error slot of a subscription, and forwarding it to an
 * instance method on the captured HTML5OrderingFragment.
 */
package com.bellelor.pizzahut.fragments;

import rx.functions.Action1;

final class HTML5OrderingFragmentLambda5 implements Action1 {
    private final HTML5OrderingFragment fragment;

    private HTML5OrderingFragmentLambda5(HTML5OrderingFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 get(HTML5OrderingFragment fragment) {
        return new HTML5OrderingFragmentLambda5(fragment);
    }

    public static Action1 create(HTML5OrderingFragment fragment) {
        return new HTML5OrderingFragmentLambda5(fragment);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The item is cast to Throwable, so only error values may be passed in.
        this.fragment._lambda$sessionTimeoutRefreshID$27((Throwable) obj);
    }
}
