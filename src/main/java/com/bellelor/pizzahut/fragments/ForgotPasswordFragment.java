/*
 * Collects an email address and asks the order service to send that account's password to it,
 * filling in the field first when the fragment was built with an email argument. onCreate reads
 * the argument before onCreateView uses it. The continue listener validates the field and then
 * starts emailPassword. The request's subscription is kept so onDestroyView can cancel it before
 * the view goes away.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class ForgotPasswordFragment extends BaseFragment {

    private Button continueButton;
    private CMEditText etEmail;
    private Subscription emailSubscription;

    /**
     * Set only in onCreate from the EMAIL argument; it stays null for the no-argument factory, and
     * the field then starts empty.
     */
    private String sourcedEmail;
    public static final String EMAIL = "email";

    public static ForgotPasswordFragment newInstance(String email) {
        ForgotPasswordFragment frag = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        frag.setArguments(args);
        return frag;
    }

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against both a missing bundle and a bundle without the key, because the
        // no-argument newInstance sets no arguments at all.
        if (getArguments() != null && getArguments().containsKey(EMAIL)) {
            sourcedEmail = getArguments().getString(EMAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_forgot_password, container , false);

        continueButton = (Button)rootView.findViewById(R.id.fp_continue_button);
        continueButton.setOnClickListener(continueListener);

        etEmail = (CMEditText)rootView.findViewById(R.id.fp_email_edittext);
        etEmail.setValidationType(CMEditText.VALIDATION_TYPE.EMAIL);

        if(sourcedEmail != null) {
            etEmail.setText(sourcedEmail);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.PageView.ACCOUNT_FORGOT_PASSWORD);

        createDarkActionBarWithTitle(R.string.forgot_password);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops a late response from hiding progress or showing an alert after
        // the views are gone.
        if (emailSubscription != null) {
            emailSubscription.unsubscribe();
            emailSubscription = null;
        }
        super.onDestroyView();
    }

    View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Invalid input never reaches the network; the user gets an alert instead, and the
            // analytics event is skipped.
            if(etEmail.isValid()) {
                CMAnalytics.getInstance().trackEvent(
                        CMAnalyticsValues.Category.ACCOUNT_FORGOT_PASSWORD,
                        CMAnalyticsValues.Action.TAP,
                        CMAnalyticsValues.Label.CONTINUE);

                emailPassword();
            }
            else {
                ((BaseActivity)getActivity()).showAlert(null, -1,
                        getString(R.string.email_invalid), 1,
                        false);
            }
        }
    };

    private void emailPassword() {

        // Sends the field's current text. A response that arrives but is not marked successful
        // becomes an error by being thrown from doOnNext, so it reaches the error handler and not
        // the success alert.
        emailSubscription = QuikOrderClient.getInstance().emailPassword(etEmail.getText().toString())
                .doOnNext(response -> {
                    if (!response.isSuccess()) {
                        throw OnErrorThrowable.from(new Exception(response.getError()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> {
                    // doOnSubscribe comes after subscribeOn, so showing progress runs on the
                    // thread that subscribes, here the click handler's. The request itself runs on
                    // the io scheduler, and results return on the main thread.
                    showProgress(getString(R.string.sending_password));
                })
                .subscribe(response -> {
                    hideProgress();
                    ((BaseActivity)getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
                        @Override
                        public void onOkDialog(int tag, String message) {
                            // Only confirming the success alert leaves the screen, going back to
                            // whatever comes before it in the back stack; cancelling keeps the
                            // user here.
                            getActivity().onBackPressed();
                        }

                        @Override
                        public void onCancelDialog(int tag, String message) {
                            // nothing
                        }
                    }, -1, getString(R.string.check_email_password), 1,
                    false);
                }, RxJavaUtils.wrapOnError(this::showAlertDialogFromRxError));
    }
}
