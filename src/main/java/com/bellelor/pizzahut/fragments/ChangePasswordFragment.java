/*
 * Lets a signed-in customer change their password. save checks the three fields against the stored
 * user, then sends the new password with the user's token through the order client on an io
 * thread. A success response updates the in-memory user and stores it before the screen is popped.
 * A response marked unsuccessful becomes an Rx error, so it reaches the same alert path as a
 * failed request.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

/**
 * Changes the signed-in customer's password: the current one must match, the new one is typed
 * twice; the gateway stores it and the remembered credentials follow.
 */
public class ChangePasswordFragment extends BaseFragment {
    /**
     * The three fields are bound in onCreateView, and save runs only from the save button's click,
     * so all three are set by the time save reads them.
     */
    private EditText mCurrent;
    private EditText mNew;
    private EditText mConfirm;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_password, container, false);
        mCurrent = (EditText) root.findViewById(R.id.cp_current_password);
        mNew = (EditText) root.findViewById(R.id.cp_new_password);
        mConfirm = (EditText) root.findViewById(R.id.cp_confirm_password);
        root.findViewById(R.id.cp_save_button).setOnClickListener(v -> save());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        createDarkActionBarWithTitle(R.string.change_password);
    }

    /**
     * The checks run in order and only the first failure is shown, so a wrong current password is
     * reported ahead of a short or mismatched new one. A five-character new password fails the
     * length rule even when both entries match; six characters pass it.
     */
    private void save() {
        final PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        final String newPassword = mNew.getText().toString();
        String error = null;
        if (!mCurrent.getText().toString().equals(user.getPW())) {
            error = getString(R.string.error_current_password);
        } else if (newPassword.length() < 6) {
            error = getString(R.string.error_password_length);
        } else if (!newPassword.equals(mConfirm.getText().toString())) {
            error = getString(R.string.error_password_match);
        }
        if (error != null) {
            ((BaseActivity) getActivity()).showAlert(null, -1, error, 1, false);
            return;
        }
        // doOnNext sits before observeOn, so its user update and saves run on the io thread. Only
        // the subscriber's success step returns to the main thread, where it hides the progress
        // and goes back.
        QuikOrderClient.getInstance().modifyPassword(newPassword, user.getToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgress(getString(R.string.updating_information)))
                .doOnNext(response -> {
                    if (!response.isSuccess()) {
                        // Throwing here skips the user update and both saves, and hands the
                        // server's error text to the error handler instead of the success step.
                        throw OnErrorThrowable.from(new Exception(response.getError()));
                    }
                    // The password is set before the two saves are called, so anything they read
                    // from the user already holds the new value.
                    user.setPassword(newPassword);
                    PizzaHutApp.getInstance().saveCustomerIfRemembered();
                    PizzaHutApp.getInstance().saveUserCredentials();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideProgress();
                    getActivity().onBackPressed();
                }, RxJavaUtils.wrapOnError(this::showAlertDialogFromRxError));
    }
}
