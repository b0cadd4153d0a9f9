/*
 * Shows a sign-out button; tapping it logs out the current user if there is one, clears the
 * remembered customer on the app singleton, then finishes the hosting activity.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;

public class SignOutFragment extends BaseFragment {

    private Button etSignOutbutton;

    public static SignOutFragment newInstance() {
        return new SignOutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_sign_out,
                container, false);

        etSignOutbutton = (Button) rootView.findViewById(R.id.signoutButton);
        // The listener is a field initializer, so it is already set when onCreateView runs.
        etSignOutbutton.setOnClickListener(signoutListener);

        return rootView;
    }

    public void closeSignIn() {
        getActivity().finish();
    }

    /**
     * View onClick Event
     */
    View.OnClickListener signoutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final PizzaHutUser mUser = PizzaHutApp.getInstance().getUser_2();
            // With no user, logout is skipped, but the remembered customer below is still cleared.
            if (mUser != null) {
                mUser.userLogout();
            }
            PizzaHutApp.getInstance().clearRememberedCustomer();
            // This runs after the stored user state is cleared and ends the whole activity, not
            // just this fragment.
            closeSignIn();

        }
    };
}
