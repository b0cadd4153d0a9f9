/*
 * Stateless Action0 that calls a static HTML5OrderingFragment method; with nothing captured, one
 * shared instance serves every caller.
 */
package com.bellelor.pizzahut.fragments;

import rx.functions.Action0;

final class HTML5OrderingFragmentLambda6 implements Action0 {
    private static final HTML5OrderingFragmentLambda6 instance = new HTML5OrderingFragmentLambda6();

    private HTML5OrderingFragmentLambda6() {
    }

    /**
     * Returns the same object on every call rather than allocating a new one.
     */
    public static Action0 create() {
        return instance;
    }

    @Override // rx.functions.Action0
    public void call() {
        HTML5OrderingFragment._lambda$sessionTimeoutRefreshID$28();
    }
}
