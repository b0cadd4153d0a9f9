/*
 * Action0 that takes no input and, each time it is called, runs an instance method on the
 * HTML5OrderingFragment captured at creation.
 */
package com.bellelor.pizzahut.fragments;

import rx.functions.Action0;

final class HTML5OrderingFragmentLambda3 implements Action0 {
    private final HTML5OrderingFragment fragment;

    private HTML5OrderingFragmentLambda3(HTML5OrderingFragment fragment) {
        this.fragment = fragment;
    }

    private static Action0 get(HTML5OrderingFragment fragment) {
        return new HTML5OrderingFragmentLambda3(fragment);
    }

    public static Action0 create(HTML5OrderingFragment fragment) {
        return new HTML5OrderingFragmentLambda3(fragment);
    }

    @Override // rx.functions.Action0
    public void call() {
        // The held reference keeps the fragment reachable for as long as this action is held.
        this.fragment._lambda$sessionTimeoutRefreshID$25();
    }
}
