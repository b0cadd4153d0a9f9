/*
 * Lets the user set a new answer for a security question and sends it to the ordering service. The
 * question comes in through the fragment arguments and is shown above an answer field. The submit
 * button runs validation first, then sends the question, the answer and the current user's token
 * on the io scheduler. A successful response updates the app's user, saves it and shows an alert
 * whose OK returns to the account info screen. A failure response or error hides the progress
 * dialog and shows an error alert.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.controls.CMTextView;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class SecurityAnswerFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes and onCreate reads, so both must use this same constant.
     */
    public static final String SECURITY_QUESTION = "securityQuestion";

    private String securityQuestion;
    private String savedQuestion;
    private String savedAnswer;

    private CMTextView questionTextView;
    private CMEditText newAnswerEditText;
    private Button submitButton;

    /**
     * Fetched in onCreateView; its token authenticates the modify request, so the view must exist
     * before a submit can run.
     */
    private PizzaHutUser mUser;

    // Factory Method
    public static SecurityAnswerFragment newInstance(String securityQuestion) {
        SecurityAnswerFragment frag = new SecurityAnswerFragment();
        Bundle args = new Bundle();
        args.putString(SECURITY_QUESTION, securityQuestion);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no key, securityQuestion stays null, and that null is both
        // displayed and sent to the server.
        if ((getArguments() != null) && (getArguments().containsKey(SECURITY_QUESTION))) {
            securityQuestion = getArguments().getString(SECURITY_QUESTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_security_answer, container, false);

        mUser = PizzaHutApp.getInstance().getUser_2();

        questionTextView = (CMTextView) rootView.findViewById(R.id.security_answer_question);
        newAnswerEditText = (CMEditText) rootView.findViewById(R.id.security_answer_editText);
        submitButton = (Button) rootView.findViewById(R.id.security_answer_submit);

        questionTextView.setText(securityQuestion);
        submitButton.setOnClickListener(submitAnswerListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the options menu so it matches this screen whenever it comes back to the
        // foreground.
        getActivity().invalidateOptionsMenu();
        createDarkActionBarWithTitle(R.string.security_answer);
    }

    View.OnClickListener submitAnswerListener = v -> {
    if (checkValidation())
        modifySecurityChallenge();
    };

    /**
     * Collects validation messages during one checkValidation call and is cleared after they are
     * shown, so a later submit starts empty.
     */
    String errors = "";


    private void modifySecurityChallenge() {
        QuikOrderClient.getInstance()
                .modifySecurityChallenge(securityQuestion, newAnswerEditText.getText().toString(), mUser.getToken())
                .doOnNext(response -> {
                    // Throwing here sends a failed response to the error handler instead of the
                    // success alert, and skips the data store update below.
                    if (!response.isSuccess()) {
                        throw OnErrorThrowable.from(new Exception(response.getError()));
                    }

                    //update data store
                    PizzaHutApp app = PizzaHutApp.getInstance();
                    // Runs in doOnNext before observeOn, so the stored user changes only after a
                    // successful response and on the io scheduler.
                    app.getUser_2().setSecurityChallenge(securityQuestion);
                    app.getUser_2().setSecurityResponse(newAnswerEditText.getText().toString());
                    app.saveCustomerIfRemembered();

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgress(getString(R.string.updating_security_challenge)))
                .subscribe(
                        res -> {
                            ((BaseActivity)getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
                                // Pressing OK pops the back stack down to AccountInfoFragment.
                                @Override
                                public void onOkDialog(int tag, String message) {
                                    ((BaseActivity)getActivity()).clearBackStackToFragment(AccountInfoFragment.class.getCanonicalName());
                                }

                                // Cancel does nothing and leaves the user on this screen.
                                @Override
                                public void onCancelDialog(int tag, String message) {
                                }
                            }, -1, "Security Question and Answer successfully updated.",
                                    1, false);

                        },
                        RxJavaUtils.wrapOnError(error -> {
                                        //Stop the progress dialog
                                        ((BaseActivity) getActivity()).hideProgress();
                                        ((BaseActivity)getActivity()).showAlert(
                                                null,
                                                -1,
                                                getString(R.string.error_updating_security_challenge),
                                                1,
                                                false
                                        );
                        }),
                        () -> {
                            //Stop the progress dialog
                            ((BaseActivity) getActivity()).hideProgress();
                        }
                );

    }

    /**
     * Returns true only when the answer has a non-whitespace character. For example, "" adds
     * "Please enter a new answer.", "   " adds the at-least-one-character message, and "abc" adds
     * nothing. The else-if means at most one message is added.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (newAnswerEditText.getText().toString().equals("")) {
            errors = errors + "Please enter a new answer. " + "\n";
        }
        else if (newAnswerEditText.getText().toString().trim().length() == 0) {
            errors = errors + "Answer must contain at least 1 character.";
        }
        if (errors.length() != 0) {
            ((BaseActivity) getActivity()).showAlert(null, -1, errors, 1, false);
            // Clearing the messages after showing them keeps the next attempt from repeating them.
            errors = "";
            ret = false;
        }
        return ret;
    }

}
