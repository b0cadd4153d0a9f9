/*
 * Lets the signed-in user edit first and last name, birth month and year, and email, then saves
 * them to the server. onResume loads the app's stored user into mEditUser and the fields. Save
 * validates the fields, collecting messages in the shared errors string, then chains three
 * requests in order (name, birth date, email). Each request appends server failures to errors and
 * copies accepted values into mEditUser. A successful email change is turned into an Rx error
 * carrying a marker message, which handleOnError detects to force sign-out. Otherwise completion
 * stores the edited user.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.controls.CMDatePickerFragment;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.response.Response;
import com.bellelor.pizzahut.utils.RxJavaUtils;
import com.bellelor.pizzahut.utils.Util;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class PersonalInfoFragment extends BaseFragment implements CMDatePickerFragment.CMDatePickerListener {

    /**
     * Marker message thrown after a successful email change; handleOnError looks for it with
     * contains, so it is still found if the message carries a prefix.
     */
    private static String emailSuccessForceLogout = "force logout";

    private CMEditText mFirstName;
    private CMEditText mLastName;
    private CMEditText mEmailAddress;
    private CMEditText mBirthdayDisplay;
    /**
     * Birth month is 1-based (1 to 12): onResume fills it from Calendar.MONTH + 1, and every
     * Calendar.set call subtracts 1.
     */
    private int mBirthdayMonth;
    private int mBirthdayYear;
    private TextView mTermsOfUse;
    private TextView mPrivacyPolicy;
    private Button mSaveChanges;
    private PizzaHutUser mEditUser;
    private Subscription mSaveSubscription;


    /**
     * Opens the month/year picker instead of letting the field be typed into. It acts only on
     * ACTION_UP, and returning true for every event consumes the touch, so the field's own focus
     * and keyboard handling never runs.
     */
    private View.OnTouchListener birthdayListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Util.hideKeyboard(getActivity(), mBirthdayDisplay);

                // The picker starts at the stored month and year with the day fixed at 1.
                CMDatePickerFragment.newInstance(PersonalInfoFragment.this,
                        false,
                        mBirthdayMonth,
                        1,
                        mBirthdayYear, "Pick birthday", false).show(getActivity().getSupportFragmentManager(), CMDatePickerFragment.class.getCanonicalName());
            }
            return true;
        }
    };

    /**
     * Opens the terms page URL from the app singleton in a web view fragment, replacing this
     * screen.
     */
    private View.OnClickListener touListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String termsUrl = PizzaHutApp.getInstance().getTerms();
            ((BaseActivity) getActivity()).safeFragmentReplace(PizzaHutLinksWebViewFragment.newInstance("Terms of use", termsUrl), PizzaHutLinksWebViewFragment.class.getCanonicalName());
        }
    };

    private View.OnClickListener privacyPolicyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String privacyUrl = PizzaHutApp.getInstance().getPrivacy();
            ((BaseActivity) getActivity()).safeFragmentReplace(PizzaHutLinksWebViewFragment.newInstance("Privacy", privacyUrl), PizzaHutLinksWebViewFragment.class.getCanonicalName());
        }
    };

    /**
     * The tap is tracked even when offline. Validation messages go into errors; after they are
     * shown, errors is reset so the next tap starts empty.
     */
    private View.OnClickListener saveChangesListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.ACCOUNT_PERSONAL_INFO,
                    CMAnalyticsValues.Action.TAP, CMAnalyticsValues.Label.SAVE);

            // If there is no internet connection, don't do anything.
            if (((BaseActivity) getActivity()).checkOnlineStatus()) {
                if (checkValidation()) {
                    modifyPersonalInfo();
                } else {
                    ((BaseActivity) getActivity()).showAlert(null, -1, errors, 1, false);
                    errors = "";
                }
            }
        }
    };
    /**
     * Shared accumulator: checkValidation and the doOnNext callbacks of the three save requests
     * append lines to it, and handleOnNext shows it. It is reset after a failed validation and in
     * handleOnComplete.
     */
    private String errors = "";

    public static PersonalInfoFragment newInstance() {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so one must exist.
     */
    public PersonalInfoFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_personal_info, container, false);

        mFirstName = (CMEditText) rootView.findViewById(R.id.first_name_text);
        mLastName = (CMEditText) rootView.findViewById(R.id.last_name_text);
        mBirthdayDisplay = (CMEditText) rootView.findViewById(R.id.pi_birthday_display);
        mEmailAddress = (CMEditText) rootView.findViewById(R.id.email_text);
        // First and last name need at least one character; the email field uses the email
        // validation rule.
        mFirstName.setValidationType(CMEditText.VALIDATION_TYPE.LENGTH);
        mFirstName.setMinLength(1);
        mLastName.setValidationType(CMEditText.VALIDATION_TYPE.LENGTH);
        mLastName.setMinLength(1);
        mEmailAddress.setValidationType(CMEditText.VALIDATION_TYPE.EMAIL);
        mTermsOfUse = (TextView) rootView.findViewById(R.id.pi_tou_button);
        mPrivacyPolicy = (TextView) rootView.findViewById(R.id.pi_pp_button);
        mSaveChanges = (Button) rootView.findViewById(R.id.personal_info_save_button);
        mBirthdayDisplay.setOnTouchListener(birthdayListener);
        mTermsOfUse.setOnClickListener(touListener);
        mPrivacyPolicy.setOnClickListener(privacyPolicyListener);
        mSaveChanges.setOnClickListener(saveChangesListener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view with this screen's custom dimensions and content groups is recorded on every
        // resume.
        List<Pair<Integer, String>> customDimensions = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.ACCOUNT_SCREEN_PERSONAL_INFO);
        List<Pair<Integer, String>> contentGroups = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.ACCOUNT_SCREEN_PERSONAL_INFO);
        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.ACCOUNT_PERSONAL_INFO, customDimensions, contentGroups);

        createDarkActionBarWithTitle(R.string.personal_info);
        // The user is reloaded on each resume, so field edits that were not saved are overwritten
        // when the screen comes back.
        mEditUser = PizzaHutApp.getInstance().getUser_2();
        mFirstName.setText(mEditUser.getFirstName());
        mLastName.setText(mEditUser.getLastName());
        Calendar myCal = Calendar.getInstance();
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, so a missing
        // birth month falls back to the current one. In March, Calendar.MONTH is 2, giving 3.
        try {
            mBirthdayMonth = Integer.parseInt(mEditUser.getBirthMonth());
        } catch (NumberFormatException nfe) {
            mBirthdayMonth = myCal.get(Calendar.MONTH) + 1;
        }
        try {
            mBirthdayYear = Integer.parseInt(mEditUser.getBirthYear());
        } catch (NumberFormatException nfe) {
            mBirthdayYear = myCal.get(Calendar.YEAR);
        }
        // The day is set to 1 so the month cannot roll over. Otherwise, on the 31st, setting
        // February would spill into March and show the wrong name.
        myCal.set(mBirthdayYear, mBirthdayMonth - 1, 1);
        // Locale.US keeps the month name in English whatever the device language, e.g. "March
        // 1990".
        mBirthdayDisplay.setText(myCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " " + mBirthdayYear);
        mEmailAddress.setText(mEditUser.getEmail());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Cancels an in-flight save so no callback runs against a fragment without a view. The
        // progress is hidden here because the handlers that would hide it will no longer run.
        if (mSaveSubscription != null && !mSaveSubscription.isUnsubscribed()) {
            mSaveSubscription.unsubscribe();
            hideProgress();
        }
        super.onDestroyView();
    }

    private void modifyPersonalInfo() {
        // Requests run strictly in order, each starting only after the previous one emits. A
        // response with isSuccess false does not stop the chain; it only adds to errors. Work is
        // subscribed on the io scheduler and results arrive on the main thread. The progress is
        // shown on the thread that calls subscribe.
        mSaveSubscription = modifyFirstLastName()
                .flatMap(nameResponse -> modifyBirthDate())
                .flatMap(birthDateResponse -> modifyEmailAddress())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgress(getString(R.string.updating_information)))
                .subscribe(
                        emailResponse -> handleOnNext(),
                        RxJavaUtils.wrapOnError(error -> handleOnError(error)),
                        () -> handleOnComplete()
                );
    }

    /**
     * Field text is read when the request is built. Only an accepted response copies the names
     * into mEditUser, so a rejected change leaves the stored user as it was.
     */
    private Observable<Response> modifyFirstLastName() {
        return QuikOrderClient.getInstance().modifyFirstLastName(mFirstName.getText().toString(), mLastName.getText().toString(), mEditUser.getToken())
                .doOnNext(response -> {
                    if (!response.isSuccess()) {
                        errors += response.getError() + ".\n";
                    } else {
                        mEditUser.setFirstName(mFirstName.getText().toString());
                        mEditUser.setLastName(mLastName.getText().toString());
                    }
                });
    }

    private Observable<Response> modifyBirthDate() {
        // Month and year are sent as plain decimal strings, e.g. 3 and 1990 become "3" and "1990".
        return QuikOrderClient.getInstance().modifyBirthDate("" + mBirthdayMonth, "" + mBirthdayYear, mEditUser.getToken())
                .doOnNext(response -> {
                    if (!response.isSuccess()) {
                        errors += response.getError() + ".\n";
                    } else {
                        mEditUser.setBirthMonth("" + mBirthdayMonth);
                        mEditUser.setBirthYear("" + mBirthdayYear);
                    }
                });
    }

    private Observable<Response> modifyEmailAddress() {
        Observable<Response> modifyEmail;
        // An unchanged email sends no request. A single null is emitted instead so the chain still
        // reaches onNext and onComplete; doOnNext skips it.
        if (mEditUser.getEmail().equals(mEmailAddress.getText().toString())) {
            modifyEmail = Observable.just(null);
        } else {
            modifyEmail = QuikOrderClient.getInstance().modifyEmailAddress(mEmailAddress.getText().toString(), mEditUser.getToken());
        }
        return modifyEmail
                .doOnNext(response -> {
                    if (response != null) {
                        if (!response.isSuccess()) {
                            errors += response.getError() + ".\n";
                        } else {
                            // Throwing from doOnNext sends the chain to onError, so handleOnNext
                            // and handleOnComplete do not run for this save.
                            mEditUser.setEmail(mEmailAddress.getText().toString());
                            // A changed email requires signing in again; signalled through the error path.
                            throw OnErrorThrowable.from(new Exception(emailSuccessForceLogout));
                        }
                    }
                });
    }

    /**
     * Runs once per emission from the email step. If any step reported a failure, the collected
     * messages are shown. Otherwise a success dialog pops this fragment off the back stack when OK
     * is pressed.
     */
    private void handleOnNext() {
        hideProgress();

        if (!TextUtils.isEmpty(errors)) {
            ((BaseActivity) getActivity()).showAlert(null, -1, errors, 1, false);
        } else {
            ((BaseActivity) getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {

                        @Override
                        public void onOkDialog(int tag, String dialog) {
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        }

                        @Override
                        public void onCancelDialog(int tag, String dialog) {

                        }
                    },
                    -1, getString(R.string.personal_info_updated), 1, false);
        }
    }

    /**
     * The email-change marker leads to a sign-out dialog. Its OK clears the remembered customer
     * and unwinds the back stack to the landing screen. Any other error goes to the shared Rx
     * error dialog.
     */
    final void handleOnError(Throwable throwable) {
        hideProgress();
        if (throwable.getMessage() != null && throwable.getMessage().contains(emailSuccessForceLogout)) {
            ((BaseActivity) getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {

                @Override
                public void onOkDialog(int tag, String dialog) {
                    PizzaHutApp.getInstance().clearRememberedCustomer();
                    ((BaseActivity) getActivity()).clearBackStackToFragment(LandingFragment.class.getCanonicalName());
                }

                @Override
                public void onCancelDialog(int tag, String dialog) {

                }
            }, -1, "You are being automatically signed out.  Please sign in again with your new email address.", 1, false);
        } else {
            showAlertDialogFromRxError(throwable);
        }
    }

    /**
     * Runs only when all three steps finish without an Rx error, including when some steps
     * reported server failures. mEditUser then holds just the accepted changes; it becomes the
     * app's user and is persisted if the customer is remembered.
     */
    final void handleOnComplete() {
        ((BaseActivity) getActivity()).hideProgress();
        errors = "";
        PizzaHutApp.getInstance().setUser(mEditUser);
        PizzaHutApp.getInstance().saveCustomerIfRemembered();
    }

    /**
     * Appends one line per failing check and returns true only if errors is empty afterwards. The
     * birth date check passes whenever the display field has any text.
     */
    private boolean checkValidation() {
        if (!mFirstName.isValid()) {
            this.errors += "Must have a first name. " + "\n";
        }
        if (!mLastName.isValid()) {
            this.errors += "Must have a last name. " + "\n";
        }
        if (mBirthdayDisplay.getText().toString().length() == 0) {
            this.errors += "Must select a birth date. " + "\n";
        }
        if (!mEmailAddress.isValid()) {
            this.errors += "Email is invalid. " + "\n";
        }
        return (errors.length() == 0);
    }

    @Override
    public void onCMDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mBirthdayMonth = monthOfYear;
        mBirthdayYear = year;
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear - 1, dayOfMonth);
        String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
        mBirthdayDisplay.setText(monthName + " " + year);
    }
}
