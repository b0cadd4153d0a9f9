package com.bellelor.pizzahut.environment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.bellelor.pizzahut.R;

/**
 * Lets a tester pick the servers the app talks to (production or the local order server), then
 * tells the listener, which restarts the app in the new environment.
 */
public class EnvironmentSwitcherDialogFragment extends DialogFragment {

    public interface Listener {
        void onEnvironmentChange();
    }

    private Listener mListener;

    public static EnvironmentSwitcherDialogFragment newInstance(Listener listener) {
        EnvironmentSwitcherDialogFragment fragment = new EnvironmentSwitcherDialogFragment();
        // The listener is kept only in this field, not in the arguments, so after the fragment is
        // recreated it is null; hence the null check below.
        fragment.mListener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // which indexes both arrays, so environment_servers must match environment_names in length
        // and order. An empty entry means production.
        final String[] servers = getResources().getStringArray(R.array.environment_servers);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.environment_title)
                .setItems(R.array.environment_names, (dialog, which) -> {
                    // The server is stored before the listener restarts the app, so the restart
                    // already sees it.
                    EnvironmentManager.setServer(servers[which]);
                    if (mListener != null) {
                        mListener.onEnvironmentChange();
                    }
                })
                .create();
    }
}
