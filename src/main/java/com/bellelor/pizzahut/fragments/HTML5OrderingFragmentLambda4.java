/*
 * Action1 that forwards each LoginUserResponse it receives to an instance method on the
 * HTML5OrderingFragment captured at creation, which lets the callback reach that fragment's state.
 */
package com.bellelor.pizzahut.fragments;

import com.bellelor.pizzahut.networking.quickorder.response.LoginUserResponse;

import rx.functions.Action1;

final class HTML5OrderingFragmentLambda4 implements Action1 {
    private final HTML5OrderingFragment fragment;

    private HTML5OrderingFragmentLambda4(HTML5OrderingFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 get(HTML5OrderingFragment fragment) {
        return new HTML5OrderingFragmentLambda4(fragment);
    }

    public static Action1 create(HTML5OrderingFragment fragment) {
        return new HTML5OrderingFragmentLambda4(fragment);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The item must be a LoginUserResponse; any other type throws ClassCastException here.
        this.fragment._lambda$sessionTimeoutRefreshID$26((LoginUserResponse) obj);
    }
}
