/*
 * Click listener that forwards each click, with its view, to the fragment's
 * _lambda$onCreateView$64 method.
 */
package com.bellelor.pizzahut.fragments;

import android.view.View;

final class PizzaHutOutageFragmentLambda1 implements View.OnClickListener {
    private final PizzaHutOutageFragment fragment;

    PizzaHutOutageFragmentLambda1(PizzaHutOutageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$onCreateView$64(view);
    }
}
