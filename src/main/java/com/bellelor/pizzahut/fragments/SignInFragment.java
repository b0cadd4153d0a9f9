/*
 * Runs the sign-in screen. The user either types an email and password, which are validated and
 * sent through QuikOrderClient, or, where fingerprint auth is available, sees a fingerprint prompt
 * on every resume; a matching finger logs in with the stored customer credentials. Both paths meet
 * in doLogin, which runs the network call off the main thread, stores the returned user and
 * credentials on the app singleton in doOnNext, and closes the screen on the main thread. The host
 * activity must implement SignInListener, which onAttach checks. onAttach also creates the
 * fingerprint helper that onResume starts and onPause stops.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.SignInActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.response.LoginUserResponse;
import com.bellelor.pizzahut.push.CMPushData;
import com.bellelor.pizzahut.push.PushValues;
import com.bellelor.pizzahut.utils.FingerprintAuthUtil;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class SignInFragment extends BaseFragment implements FingerPrintAuthCallback {
    private static final int REQUEST_ID_GET_ACCOUNT_PERMISSION = 1001;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so the sign-up click relies on the
     * fragment being attached.
     */
    private SignInListener mListener;

    private CMEditText mEmail;
    private CMEditText mPassword;
    private TextView mSignUpButton;
    private TextView mForgotPassword;
    private Button mSubmitButton;
    private ForgotPasswordFragment mForgotPasswordFragment;
    private FingerPrintAuthHelper mFingerPrintAuthHelper;
    /**
     * The fingerprint prompt now on screen, or null. onPause and onAuthSuccess dismiss it and
     * reset it to null, so the next resume builds a fresh one.
     */
    private AlertDialog mFingerprintDialog;
    /**
     * Validation messages collected by checkValidation. The submit listener shows them and then
     * resets this to empty. A value left non-empty between calls would make the next check fail.
     */
    private String errors = "";

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_sign_in,
                container, false);

        mEmail = (CMEditText) rootView.findViewById(R.id.emailAddress);
        mPassword = (CMEditText) rootView.findViewById(R.id.password);
        mForgotPassword = (TextView) rootView.findViewById(R.id.forgotPassword);
        mSignUpButton = (TextView) rootView.findViewById(R.id.sign_up);
        mSubmitButton = (Button) rootView.findViewById(R.id.submitButton);

        mForgotPassword.setOnClickListener(forgotPasswordListener);
        mSubmitButton.setOnClickListener(submitButtonListener);

        // Sign-up is handed to the host activity through SignInListener after the tap is tracked.
        mSignUpButton.setOnClickListener(view -> {
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.ACCOUNT_SIGN_IN,
                    CMAnalyticsValues.Action.TAP, CMAnalyticsValues.Label.DONT_HAVE_ACCOUNT_SIGN_UP);
            mListener.onSignUp();
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws when the activity does not implement SignInListener. The catch
            // rethrows that as a RuntimeException naming the interface.
            mListener = (SignInListener) activity;
        } catch (Exception e) {
            throw new RuntimeException("Activity must implement " + SignInListener.class.getSimpleName());
        }

        // The helper reports back through this fragment's FingerPrintAuthCallback methods. It must
        // exist before onResume calls startAuth and onPause calls stopAuth.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getContext(), this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        List<Pair<Integer, String>> customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.SIGN_IN_SCREEN);
        List<Pair<Integer, String>> contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.SIGN_IN_SCREEN);
        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.SIGN_IN, customDimsionData, contentGroupData);

        // The email is prefilled only when the launching intent carries userLoggedIn set to true
        // and the app's current user has a non-empty email. A missing bundle or key leaves the
        // flag false.
        Bundle bundle = getActivity().getIntent().getExtras();
        boolean in = false;
        if (bundle != null && bundle.containsKey("userLoggedIn")) {
            in = bundle.getBoolean("userLoggedIn");
        }
        String name = PizzaHutApp.getInstance().getUser_2().getEmail();
        if (in && name != null && name.length() > 0) {
            mEmail.setText(name);
        }

        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.onboarding_sign_in);
        }

        // The prompt is shown before auth starts, so the dialog is already up when a success or
        // failure callback arrives. This repeats on every resume because onPause tears both down.
        if (FingerprintAuthUtil.isFingerprintAuthAvailable()) {
            displayFingerPrintAuthDialog();
            mFingerPrintAuthHelper.startAuth();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here ensures a success callback cannot start a login while the fragment is
        // paused.
        mFingerPrintAuthHelper.stopAuth();
        if (mFingerprintDialog != null) {
            mFingerprintDialog.dismiss();
            mFingerprintDialog = null;
        }
    }

    private void closeSignIn() {
        // When this fragment has its own SignInActivity, the caller receives RESULT_OK and the
        // activity finishes. Otherwise back navigation removes the sign-in screen from the hosting
        // activity.
        if (getActivity() instanceof SignInActivity) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Validating user entered fields
     */
    private boolean checkValidation() {
        // The password is checked only when the email passes, so each call adds at most one
        // message. An empty password is the only password case rejected.
        if (!mEmail.isValid()) {
            errors += "Email address is invalid. \n";
        } else {
            String password = mPassword.getText().toString();
            if (password.length() == 0) {
                errors += "Password must be at least 6 characters long.";
            }
        }

        // Success means no message was added, which also requires errors to be empty on entry.
        return !(errors.length() > 0);
    }

    /**
     * View.OnClickListener
     */
    View.OnClickListener submitButtonListener = view -> {
        CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.ACCOUNT_SIGN_IN,
                CMAnalyticsValues.Action.SIGN_IN, CMAnalyticsValues.Label.SUBMIT);
        // Example: an email that fails isValid adds one line, so checkValidation returns false.
        // The alert then shows that line and errors goes back to empty, so the next tap starts
        // clean.
        if (checkValidation()) {
            doLogin(mEmail.getText().toString(), mPassword.getText().toString());
        } else {
            ((BaseActivity) getActivity()).showAlert(null, -1, errors, 1, false);
            errors = "";
        }
    };

    private void doLogin(String email, String password) {
        // loginCustomer is subscribed on the io scheduler, and doOnSubscribe shows progress at
        // subscription. doOnNext does all persistence before observeOn, then observeOn moves the
        // success and error handlers onto the main thread for UI work.
        QuikOrderClient.getInstance()
                .loginCustomer(email, password)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> {
                    showProgress(getString(R.string.loggin_in));
                })
                .doOnNext((LoginUserResponse response) -> {
                    // A response that carries an error becomes an Rx error here. This skips the
                    // rest of doOnNext and the success handler and routes to the wrapped error
                    // callback.
                    if (response.hasError()) {
                        throw OnErrorThrowable.from(new Exception(response.getError()));
                    }
                    PizzaHutUser newUser = response.getUser();
                    PizzaHutApp app = PizzaHutApp.getInstance();

                    // clear the previously remembered customer before setting the new user
                    app.clearRememberedCustomer();
                    // The order is: clear the remembered customer, set and date-stamp the new
                    // user, attach the entered password and the remembered flag, then save. The
                    // push attributes, the manual-login flag and the credentials follow.
                    app.setUser(newUser);
                    app.setLastSignInDate();

                    newUser.setPassword(password);
                    newUser.setRemembered(true);
                    app.saveCustomerIfRemembered();
                    sendSalesforceAttributes();
                    SharedPreferences appState = PizzaHutApp.getInstance().getSharedPreferences();
                    // commit() writes the flag synchronously, so it is stored before the success
                    // handler runs.
                    appState.edit().putBoolean("manualLogin", true).commit();
                    app.saveUserCredentials();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    // On success an Answers login event tagged as manual is logged, the progress
                    // shown in doOnSubscribe is hidden, and the screen is closed.
                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("Manual")
                            .putCustomAttribute("EntryPoint", "sign in - login with sign in button"));

                    hideProgress();
                    closeSignIn();
                }, RxJavaUtils.wrapOnError(throwable -> {
                    showAlertDialogFromRxError(throwable);
                }));
    }

    private void sendSalesforceAttributes() {
        // The version label is sent first, then the attributes of the app's current user, both
        // through the push data singleton.
        CMPushData.getInstance().sendAttribute(PushValues.Label.VERSION_NUMBER, "4.7.2");
        PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        CMPushData.getInstance().sendUserAttributes(user);
    }

    /**
     * View.OnClickListener
     */
    View.OnClickListener forgotPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.ACCOUNT_SIGN_IN,
                    CMAnalyticsValues.Action.TAP, CMAnalyticsValues.Label.FORGOT_PASSWORD);
            // The typed email is passed to the forgot-password screen only when it validates.
            // Otherwise the no-argument instance is created.
            if (mEmail.isValid()) {
                mForgotPasswordFragment = ForgotPasswordFragment.newInstance(mEmail.getText().toString());
            } else {
                mForgotPasswordFragment = ForgotPasswordFragment.newInstance();
            }

            ((BaseActivity) getActivity()).safeFragmentReplace(mForgotPasswordFragment,
                    mForgotPasswordFragment.getClass().getCanonicalName());
        }
    };

    @Override
    public void onNoFingerPrintHardwareFound() {
        // The device has no fingerprint scanner; nothing to do.
    }

    @Override
    public void onNoFingerPrintRegistered() {
        // No fingerprint is registered; nothing to do.
    }

    @Override
    public void onBelowMarshmallow() {
        // Device is below Android M (6.0); nothing to do.
    }

    /**
     * A fingerprint match only unlocks the stored credentials. The login itself reuses doLogin
     * with the "email" and "password" entries from getCustomerCredentials, and nothing happens
     * when that map is null.
     */
    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        if (mFingerprintDialog != null) {
            mFingerprintDialog.dismiss();
            mFingerprintDialog = null;
        }
        PizzaHutApp app = PizzaHutApp.getInstance();
        Map<String, String> credentials = app.getCustomerCredentials();
        if (credentials != null) {
            doLogin(credentials.get("email"), credentials.get("password"));
        }
    }

    /**
     * Any other error code shows the helper's message in the activity alert. This method does not
     * dismiss the prompt.
     */
    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        // error code 566 is not shown to the user
        if (errorCode != 566) {
            ((BaseActivity) getActivity()).showAlert(null, -1, errorMessage, 1, false);
        }
    }

    private void displayFingerPrintAuthDialog() {
        // The prompt shows a fingerprint icon. Because it is non-cancelable, only the Cancel
        // button closes it, and that button also stops the helper.
        ImageView image = new ImageView(getActivity());
        image.setImageResource(R.drawable.ic_fingerprint_black_48dp);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CMAlertDialog);
        builder.setTitle(getString(R.string.signin_to_account));
        builder.setMessage(getString(R.string.confirm_fingerprint));
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, which) -> {
            mFingerPrintAuthHelper.stopAuth();
            dialogInterface.dismiss();
        })
                .setView(image);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        // Kept in the field so onPause and onAuthSuccess can dismiss it.
        mFingerprintDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wm = dialog.getWindow().getAttributes();
        wm.dimAmount = 0.5f; // Dim level. 0.0 - no dim, 1.0 - completely opaque
        dialog.getWindow().setAttributes(wm);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.show();

        // AlertDialog creates its buttons only once shown, so the Cancel button is styled after
        // show().
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setBackground(new ColorDrawable(Color.WHITE));
        cancelButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.com_facebook_messenger_blue));
    }

    /**
     * Callback the host activity implements so this fragment can hand off to sign-up.
     */
    public interface SignInListener {
        void onSignUp();
    }

}
