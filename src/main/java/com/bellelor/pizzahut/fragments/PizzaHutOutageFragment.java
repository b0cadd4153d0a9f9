/*
 * Dialog that shows a message taken from its arguments and has two buttons: GO calls the
 * listener's onGO and then dismisses, and close only dismisses.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelor.pizzahut.R;

/**
 * The outage notice of the startup JSON: its message, a GO button (the listener opens the outage
 * page) and a close button.
 */
public class PizzaHutOutageFragment extends DialogFragment {
    private static final String MESSAGE = "message";

    public interface Listener {
        void onGO();
    }

    /**
     * Set only by newInstance and not kept in the arguments, so a dialog the system recreates has
     * it null.
     */
    private Listener mListener;

    public static PizzaHutOutageFragment newInstance(String message, Listener listener) {
        PizzaHutOutageFragment fragment = new PizzaHutOutageFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outage, container, false);
        ((TextView) view.findViewById(R.id.outage_message)).setText(getArguments().getString(MESSAGE));
        view.findViewById(R.id.outage_go).setOnClickListener(new PizzaHutOutageFragmentLambda1(this));
        view.findViewById(R.id.outage_close).setOnClickListener(new PizzaHutOutageFragmentLambda2(this));
        return view;
    }

    void _lambda$onCreateView$64(View view) {
        // The null check covers a recreated dialog whose listener is gone; the dialog still
        // closes.
        if (mListener != null) {
            mListener.onGO();
        }
        // dismissAllowingStateLoss does not throw when the dialog's state has already been saved,
        // for example after the activity has stopped.
        dismissAllowingStateLoss();
    }

    void _lambda$onCreateView$65(View view) {
        dismissAllowingStateLoss();
    }
}
