/*
 * Click listener that forwards each click, with its view, to the fragment's
 * _lambda$onCreateView$65 method.
 */
package com.bellelor.pizzahut.fragments;

import android.view.View;

final class PizzaHutOutageFragmentLambda2 implements View.OnClickListener {
    private final PizzaHutOutageFragment fragment;

    PizzaHutOutageFragmentLambda2(PizzaHutOutageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$onCreateView$65(view);
    }
}
