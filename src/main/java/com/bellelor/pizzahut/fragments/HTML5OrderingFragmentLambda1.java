/*
 * Func1 that maps each Boolean it receives to the result of a static HTML5OrderingFragment method,
 * passing along the PizzaHutUser captured at creation.
 */
package com.bellelor.pizzahut.fragments;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;

import rx.functions.Func1;

final class HTML5OrderingFragmentLambda1 implements Func1 {
    private final PizzaHutUser user;

    private HTML5OrderingFragmentLambda1(PizzaHutUser user) {
        this.user = user;
    }

    private static Func1 get(PizzaHutUser user) {
        return new HTML5OrderingFragmentLambda1(user);
    }

    public static Func1 create(PizzaHutUser user) {
        return new HTML5OrderingFragmentLambda1(user);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        // Whatever the static method returns becomes the mapped value; a non-Boolean input fails
        // the cast.
        return HTML5OrderingFragment._lambda$sessionTimeoutRefreshID$23(this.user, (Boolean) obj);
    }
}
