/*
 * Common helpers for fragments hosted by a BaseActivity: progress, alerts and the action bar are
 * all forwarded to the hosting activity. Each forwarder checks getActivity() first, so calls made
 * while the fragment is detached, for example from a late network callback, are dropped instead of
 * failing.
 */
package com.bellelor.pizzahut.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;

/**
 * Base of the app's screens: they live in a BaseActivity's R.id.fragment1 and show their progress,
 * alerts and title through it.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity getBaseActivity() {
        // This is a cast, not a check: the host must be a BaseActivity, and a detached fragment
        // gets null.
        return (BaseActivity) getActivity();
    }

    public void showProgress(String message) {
        showProgress(-1, message);
    }

    public void showProgress(int title, String message) {
        if (getActivity() != null) {
            getBaseActivity().showProgress(title, message);
        }
    }

    public void hideProgress() {
        if (getActivity() != null) {
            getBaseActivity().hideProgress();
        }
    }

    public void showAlertDialogFromRxError(Throwable error) {
        if (getActivity() != null) {
            getBaseActivity().showAlertDialogFromRxError(error);
        }
    }

    /** A failed gateway call: the server's message, or a general one when there is none. */
    public void showWebServicesError(Throwable error) {
        // A wrapped error is judged by its cause. For example, a wrapper with no message whose
        // cause has one still goes to showAlertDialogFromRxError, which receives the wrapper
        // itself.
        Throwable cause = error.getCause() == null ? error : error.getCause();
        if (cause.getMessage() == null) {
            // The progress is hidden first, so it does not stay on screen behind the general
            // alert.
            hideProgress();
            if (getActivity() != null) {
                getBaseActivity().showAlert(null, -1, getString(R.string.web_services_error), 1, false);
            }
        } else {
            showAlertDialogFromRxError(error);
        }
    }

    public void createDarkActionBarWithTitle(int titleRes) {
        createDarkActionBarWithTitle(getString(titleRes));
    }

    /** Shows the action bar with the given title on the app's dark red. */
    public void createDarkActionBarWithTitle(String title) {
        // Both a detached fragment and an activity without a support action bar give null, and the
        // method then does nothing.
        ActionBar actionBar = getActivity() == null ? null : ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setTitle(title);
            actionBar.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(
                    getResources().getColor(R.color.pizzaHut_button_dark_red)));
        }
    }
}
