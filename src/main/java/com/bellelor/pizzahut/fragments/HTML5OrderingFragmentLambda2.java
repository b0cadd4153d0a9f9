/*
 * Action1 that forwards each LoginUserResponse it receives, together with the PizzaHutUser
 * captured at creation, to a static method on HTML5OrderingFragment.
 */
package com.bellelor.pizzahut.fragments;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.response.LoginUserResponse;

import rx.functions.Action1;

final class HTML5OrderingFragmentLambda2 implements Action1 {
    private final PizzaHutUser user;

    private HTML5OrderingFragmentLambda2(PizzaHutUser user) {
        this.user = user;
    }

    private static Action1 get(PizzaHutUser user) {
        return new HTML5OrderingFragmentLambda2(user);
    }

    public static Action1 create(PizzaHutUser user) {
        return new HTML5OrderingFragmentLambda2(user);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The item must be a LoginUserResponse; any other type throws ClassCastException before
        // the fragment method runs.
        HTML5OrderingFragment._lambda$sessionTimeoutRefreshID$24(this.user, (LoginUserResponse) obj);
    }
}
