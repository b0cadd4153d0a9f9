/*
 * Runs a sign-up form: it inflates the fields, sets their validation types, opens pickers for
 * birthday, state and security question, and sends analytics events when fields gain focus or
 * boxes are checked. The street-address field uses a Places autocomplete adapter. Tapping a
 * suggestion fetches place details, and the comma-split address fills the street, city, state and
 * ZIP fields; location updates narrow the adapter bounds. Picker results arrive through a local
 * broadcast receiver (registered in onCreate, removed in onDestroy), onActivityResult and
 * onCMDateSet. On submit, checkValidation appends messages to the shared errors string; when none
 * were added, the form is copied into the user object and createUser creates the customer, logs it
 * in, stores it and finishes the activity.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrarel.utils.ViewUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.adapters.PlaceAutocompleteAdapter;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.BRAutoCompleteTextView;
import com.bellelor.pizzahut.controls.CMCheckbox;
import com.bellelor.pizzahut.controls.CMDatePickerFragment;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.push.CMPushData;
import com.bellelor.pizzahut.push.PushValues;
import com.bellelor.pizzahut.utils.RxJavaUtils;
import com.bellelor.pizzahut.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

/**
 * Implements the date-picker callback to receive the chosen birthday, and the location listener so
 * the current position can bias address suggestions.
 */
public class CreateAccountFragment extends BaseFragment implements CMDatePickerFragment.CMDatePickerListener, LocationListener {
    private final String TAG = CreateAccountFragment.class.getSimpleName();

    private CMEditText mFirstName;
    private CMEditText mLastName;
    private CMEditText mBirthday;
    private CMEditText mEmail;
    private CMEditText mPhone;
    private CMEditText mLocationName;
    private CMEditText mApartment;
    private CMEditText mCity;
    private CMEditText mState;
    private CMEditText mZipcode;
    private EditText mPassword;
    private EditText mPasswordConfirm;
    private CMEditText mSecurityQuestion;
    private CMEditText mAnswer;
    private CMEditText mOptPhone;
    private CMCheckbox mEmailOnly;
    private CMCheckbox mText;
    private LinearLayout mOptPhoneLayout;
    private LinearLayout mOptInDisclaimer;
    private CMCheckbox mTerms;
    private TextView mTOUButton;
    private TextView mPrivacyPolicyButton;
    private Button mSubmit;
    private DatePickerDialog birthdayPicker;
    private boolean hasBrowser = true;
    private BRAutoCompleteTextView mDeliveryAddress;
    /**
     * Primary text of the autocomplete suggestion last tapped; the place-details callback falls
     * back to it when the resolved street part does not start with a digit.
     */
    private CharSequence mUserEnteredStreetAddress;
    /**
     * Supplies address predictions; its bounds start as null in onCreateView and are replaced on
     * every location update.
     */
    private PlaceAutocompleteAdapter mAdapter;

    /**
     * Takes no arguments, so nothing is passed through a Bundle and the form always starts empty.
     */
    public static CreateAccountFragment newInstance() {
        CreateAccountFragment fragment = new CreateAccountFragment();

        return fragment;
    }

    /**
     * Receives picker results sent by other screens over the local broadcast manager: one action
     * carries the chosen question in the security_question extra, the other the chosen state in
     * the state extra. It writes straight into view fields, so it relies on onCreateView having
     * run before either broadcast arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.bellelor.pizzahut.CreateAccountFragment.SET_SECURITY_QUESTION":
                    mSecurityQuestion.setText(intent.getStringExtra("security_question"));
                    break;
                case "com.bellelor.pizzahut.StateSelectorFragment.STATE_SELECTED":
                    mState.setText(intent.getStringExtra("state"));
                    break;
            }
        }
    };

    /**
     * Registering here and unregistering in onDestroy keeps the receiver alive for the whole
     * fragment lifetime, covering the time the picker screens are shown.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelor.pizzahut.CreateAccountFragment.SET_SECURITY_QUESTION");
        intentFilter.addAction("com.bellelor.pizzahut.StateSelectorFragment.STATE_SELECTED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public void onDestroy() {
        super.onDestroy();
        // Must unregister the same receiver instance that onCreate registered, or it would keep
        // the fragment reachable after destruction.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_create_account, container, false);

        mFirstName = (CMEditText) rootView.findViewById(R.id.ca_firstname);
        mLastName = (CMEditText) rootView.findViewById(R.id.ca_lastname);
        mBirthday = (CMEditText) rootView.findViewById(R.id.ca_birthday);
        mEmail = (CMEditText) rootView.findViewById(R.id.ca_email);
        mPhone = (CMEditText) rootView.findViewById(R.id.ca_phone);
        mLocationName = (CMEditText) rootView.findViewById(R.id.ca_location_name);
        mDeliveryAddress = (BRAutoCompleteTextView) rootView.findViewById(R.id.ca_delivery_address);
        mApartment = (CMEditText) rootView.findViewById(R.id.ca_delivery_apartment);
        mCity = (CMEditText) rootView.findViewById(R.id.ca_city);
        mState = (CMEditText) rootView.findViewById(R.id.ca_state);
        mZipcode = (CMEditText) rootView.findViewById(R.id.ca_zipcode);
        mPassword = (EditText) rootView.findViewById(R.id.ca_password);
        mPasswordConfirm = (EditText) rootView.findViewById(R.id.ca_confirm_password);
        mSecurityQuestion = (CMEditText) rootView.findViewById(R.id.ca_security_question);
        mAnswer = (CMEditText) rootView.findViewById(R.id.ca_security_answer);
        mEmailOnly = (CMCheckbox) rootView.findViewById(R.id.ca_email_only);
        mText = (CMCheckbox) rootView.findViewById(R.id.ca_email_and_text);
        mOptPhoneLayout = (LinearLayout) rootView.findViewById(R.id.opt_phone_layout);
        mOptPhone = (CMEditText) rootView.findViewById(R.id.ca_opt_phone);
        mOptInDisclaimer = (LinearLayout) rootView.findViewById(R.id.opt_in_disclaimer_layout);
        mTerms = (CMCheckbox) rootView.findViewById(R.id.ca_terms);
        mTOUButton = (TextView) rootView.findViewById(R.id.terms_of_use_button);
        mPrivacyPolicyButton = (TextView) rootView.findViewById(R.id.privacy_policy_button);
        mSubmit = (Button) rootView.findViewById(R.id.ca_submit);
        mDeliveryAddress.setOnItemClickListener(mAutocompleteClickListener);
        // Predictions are limited to address-type results in the US. The first bounds are null
        // because no location is known yet; onLocationChanged supplies them later.
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS)
                .setCountry("US")
                .build();
        // Uses the shared client from BaseActivity.mManager without a null check, so mManager must
        // already exist when the view is created, unlike onResume and onPause, which test it.
        mAdapter = new PlaceAutocompleteAdapter(getActivity(), BaseActivity.mManager.getGoogleApiClient(),
                getCurrentLatLongBounds(null), typeFilter);
        mDeliveryAddress.setAdapter(mAdapter);

        // When no browser can be launched, the disclaimer's links are stripped: auto-linking is
        // turned off and the text is reset from the string resource, so tapping it does nothing.
        if (PizzaHutApp.getInstance().canLaunchBrowser()) {
            hasBrowser = true;
        } else {
            TextView links = (TextView) rootView.findViewById(R.id.opt_in_disclaimer);
            links.setAutoLinkMask(0);
            links.setLinksClickable(false);
            links.setText(getString(R.string.opt_in_disclaimer));
        }

        // Scans the inserted characters. At the first one that is not a letter, hyphen or space,
        // it cuts the insertion to the part before that character. Returning the unchanged source
        // accepts the whole input. For example, pasting "St. Paul" keeps only "St", because the
        // scan stops at the period.
        InputFilter filtertxt = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    Character c = source.charAt(i);
                    if (!Character.isLetter(c) && (c != '-') && (c != ' ')) {
                        source = source.subSequence(start, i);
                        break;
                    }
                }
                return source;
            }
        };

        // Only accept letters, hyphens and spaces in the city field.
        mCity.setFilters(new InputFilter[] { filtertxt });
        // Set max character length for address two.
        int LENGTH = getResources().getInteger(R.integer.max_address_two_length);
        // setFilters replaces any filters already on the field, so the length cap is the only
        // filter the apartment field keeps.
        mApartment.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(LENGTH)});
        return rootView;
    }

    @Override
    public void onStart() {
        // Validation types and listeners are set on every start, not once; isValid in
        // checkValidation depends on these types.
        super.onStart();

        mFirstName.setValidationType(CMEditText.VALIDATION_TYPE.LENGTH);
        mLastName.setValidationType(CMEditText.VALIDATION_TYPE.LENGTH);
        mEmail.setValidationType(CMEditText.VALIDATION_TYPE.EMAIL);
        mPhone.setValidationType(CMEditText.VALIDATION_TYPE.PHONE);
        mLocationName.setValidationType(CMEditText.VALIDATION_TYPE.LENGTH);
        // The autocomplete view takes a plain int where the other fields take the enum.
        mDeliveryAddress.setValidationType(1);
        mCity.setValidationType(CMEditText.VALIDATION_TYPE.LENGTH);
        mZipcode.setValidationType(CMEditText.VALIDATION_TYPE.ZIP);
        mAnswer.setValidationType(CMEditText.VALIDATION_TYPE.LENGTH);
        mOptPhone.setValidationType(CMEditText.VALIDATION_TYPE.PHONE);

        // Birthday, state and question use touch listeners that consume every event, so touching
        // these fields opens a picker instead of placing a cursor or opening the keyboard for
        // typing.
        mBirthday.setOnTouchListener(birthdayListener);
        mState.setOnTouchListener(stateListener);
        mSecurityQuestion.setOnTouchListener(questionListener);
        mTOUButton.setOnClickListener(touListener);
        mPrivacyPolicyButton.setOnClickListener(privacyPolicyListener);
        mSubmit.setOnClickListener(submitListener);

        mLastName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the Next action or for any key-down event from a hardware key.
                if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Handle pressing Next key from last name
                    showDatePicker();
                }

                // Always reports the action as handled, so the IME's default move to the next
                // field never happens; the date picker takes its place.
                return true;
            }
        });

        mPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Handles Next while this field has focus, or any key-down or Enter event. Every
                // other action returns false so the IME's default handling still applies.
                if ((mPasswordConfirm.hasFocus() && actionId == EditorInfo.IME_ACTION_NEXT) ||
                        ((event != null) && ((event.getAction() == KeyEvent.ACTION_DOWN) ||
                                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
                    mPasswordConfirm.clearFocus();
                    // Focus is cleared first so the confirm field no longer owns it when the
                    // question field is clicked and focused.
                    mSecurityQuestion.performClick();
                    mSecurityQuestion.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });

        mAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Same trigger rules as the confirm-password handler; here the keyboard is hidden
                // and focus moves to the email-only checkbox, ending typed input.
                if ((mAnswer.hasFocus() && actionId == EditorInfo.IME_ACTION_NEXT) ||
                        ((event != null) && ((event.getAction() == KeyEvent.ACTION_DOWN) ||
                                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
                    Util.hideKeyboard(getActivity(), mAnswer);
                    mAnswer.clearFocus();
                    mEmailOnly.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });

        // One listener is shared by all sixteen fields, and it only reports focus gained. The
        // label is chosen by comparing the view's identity with each field. Most fields keep the
        // form-fill category and action, but the opt-in phone field switches both to the deals
        // group.
        View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Analytics
                    String category = CMAnalyticsValues.Category.CREATE_ACCOUNT_FORM.toString();
                    String action = CMAnalyticsValues.Action.FORM_FILL.toString();
                    String label = "";

                    if (v instanceof CMEditText) {
                        CMEditText field = (CMEditText) v;
                        if (field == mFirstName) { label = CMAnalyticsValues.Label.FIRST_NAME_FIELD.toString(); }
                        else if (field == mLastName) { label = CMAnalyticsValues.Label.LAST_NAME_FIELD.toString(); }
                        else if (field == mBirthday) { label = CMAnalyticsValues.Label.BIRTHDAY_FIELD.toString(); }
                        else if (field == mPhone) { label = CMAnalyticsValues.Label.PHONE_NUMBER_FIELD.toString(); }
                        else if (field == mEmail) { label = CMAnalyticsValues.Label.EMAIL_ADDRESS_FIELD.toString(); }
                        else if (field == mLocationName) { label = CMAnalyticsValues.Label.ADDRESS_NICKNAME_FIELD.toString(); }
                        else if (field == mZipcode) { label = CMAnalyticsValues.Label.ZIP_CODE_FIELD.toString(); }
                        else if (field == mApartment) { label = CMAnalyticsValues.Label.APT_BUILDING_FIELD.toString(); }
                        else if (field == mCity) { label = CMAnalyticsValues.Label.CITY_FIELD.toString(); }
                        else if (field == mState) { label = CMAnalyticsValues.Label.STATE_FIELD.toString(); }
                        else if (field == mPassword) { label = CMAnalyticsValues.Label.PASSWORD.toString(); }
                        else if (field == mPasswordConfirm) { label = CMAnalyticsValues.Label.REENTER_PASSWORD_FIELD.toString(); }
                        else if (field == mSecurityQuestion) { label = CMAnalyticsValues.Label.SECURITY_QUESTION.toString(); }
                        else if (field == mAnswer) { label = CMAnalyticsValues.Label.SECURITY_QUESTION_ANSWER.toString(); }
                        else if (field == mOptPhone) {
                            category = CMAnalyticsValues.Category.CREATE_ACCOUNT_DEALS.toString();
                            action = CMAnalyticsValues.Action.SEND_ME_DEALS.toString();
                            label = CMAnalyticsValues.Label.PHONE_NUMBER_FIELD.toString();
                        }
                    }
                    else if (v instanceof BRAutoCompleteTextView) {
                        BRAutoCompleteTextView field = (BRAutoCompleteTextView) v;
                        if (field == mDeliveryAddress) { label = CMAnalyticsValues.Label.STREET_ADDRESS_FIELD.toString(); }
                    }
                    
                    // Sent even when the label stays empty, for example for a view that is neither
                    // type or matches no branch; the checkbox listener skips such events.
                    CMAnalytics.getInstance().trackEvent(category, action, label);
                }
            }
        };

        mFirstName.setOnFocusChangeListener(focusChange);
        mLastName.setOnFocusChangeListener(focusChange);
        mBirthday.setOnFocusChangeListener(focusChange);
        mPhone.setOnFocusChangeListener(focusChange);
        mEmail.setOnFocusChangeListener(focusChange);
        mLocationName.setOnFocusChangeListener(focusChange);
        mDeliveryAddress.setOnFocusChangeListener(focusChange);
        mApartment.setOnFocusChangeListener(focusChange);
        mCity.setOnFocusChangeListener(focusChange);
        mState.setOnFocusChangeListener(focusChange);
        mZipcode.setOnFocusChangeListener(focusChange);
        mPassword.setOnFocusChangeListener(focusChange);
        mPasswordConfirm.setOnFocusChangeListener(focusChange);
        mSecurityQuestion.setOnFocusChangeListener(focusChange);
        mAnswer.setOnFocusChangeListener(focusChange);
        mOptPhone.setOnFocusChangeListener(focusChange);

        // Email-only and text opt-ins exclude each other: checking one unchecks the other, which
        // calls this listener again for that box with isChecked false. Trace for checking text
        // while email-only is checked: the phone row becomes visible, the phone is copied,
        // unchecking email-only hides the disclaimer, and then the text branch shows it again.
        CompoundButton.OnCheckedChangeListener checkboxChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView instanceof CMCheckbox) {
                    // Analytics
                    String category = CMAnalyticsValues.Category.CREATE_ACCOUNT_DEALS.toString();
                    String action = CMAnalyticsValues.Action.SEND_ME_DEALS.toString();
                    String label = "";

                    CMCheckbox field = (CMCheckbox) buttonView;
                    if (field == mEmailOnly) {
                        label = CMAnalyticsValues.Label.EMAIL_ONLY.toString();

                        if (isChecked) {
                            // Unchecking here re-enters this listener in the text branch, which
                            // hides both the phone row and the disclaimer before this branch
                            // carries on.
                            mText.setChecked(false);
                            mOptPhoneLayout.setVisibility(View.GONE);
                        }

                        // Must run after the uncheck above, because that nested call hid the
                        // disclaimer; this line shows it again when email-only is now checked.
                        mOptInDisclaimer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                    else if (field == mText) {
                        label = CMAnalyticsValues.Label.TEXT_MESSAGE.toString();

                        mOptPhoneLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                        if (isChecked) {
                            // Each time text is checked, the opt-in phone is refilled from the
                            // main phone field, which overwrites anything typed there before.
                            mOptPhone.setText(mPhone.getText().toString());
                            mEmailOnly.setChecked(false);
                        }

                        // Placed after the nested uncheck of email-only, which hid the disclaimer,
                        // so the disclaimer ends visible whenever text is checked.
                        mOptInDisclaimer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                    else if (field == mTerms) {
                        category = CMAnalyticsValues.Category.CREATE_ACCOUNT_TERMS.toString();
                        action = CMAnalyticsValues.Action.AGREE_TAP.toString();
                        label = CMAnalyticsValues.Label.AGREE.toString();
                    }

                    // Each of the three checkboxes wired below sets a label, so the check only
                    // skips events from checkboxes with no matching branch.
                    if (!TextUtils.isEmpty(label)) {
                        CMAnalytics.getInstance().trackEvent(category, action, label);
                    }
                }
            }
        };

        mEmailOnly.setOnCheckedChangeListener(checkboxChangeListener);
        mText.setOnCheckedChangeListener(checkboxChangeListener);
        mTerms.setOnCheckedChangeListener(checkboxChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host is an AppCompatActivity; the bar may still be absent, hence the null
        // test.
        AppCompatActivity app = (AppCompatActivity) getActivity();
        ActionBar ab = app.getSupportActionBar();
        if(ab != null) {
            ab.setTitle(R.string.onboarding_sign_up);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pizzaHut_button_dark_red)));
        }

        // Analytics
        List<Pair<Integer, String>> customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.REGISTRATION_SCREEN);
        // A registration page view is tracked on every resume, including returns from the picker
        // and web-view screens.
        List<Pair<Integer, String>> contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.REGISTRATION_SCREEN);
        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.REGISTRATION, customDimsionData, contentGroupData);

        // Checkbox listeners are only attached in onStart, so any checked state set before that,
        // such as a restored one, changed no visibility. Both layouts are recomputed here from the
        // checked states.
        ViewUtils.setViewsVisibility(mEmailOnly.isChecked() || mText.isChecked(), mOptInDisclaimer);
        ViewUtils.setViewsVisibility(mText.isChecked(), mOptPhoneLayout);

        // The location listener is attached on each resume and detached in onPause, so
        // autocomplete bounds update only while the form is in the foreground.
        if(BaseActivity.mManager != null) {
            BaseActivity.mManager.connectAndAttachLocationListener(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if(BaseActivity.mManager != null) {
            BaseActivity.mManager.disconnectAndDetachLocationListener();
        }
    }

    private View.OnTouchListener birthdayListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Opens the picker only on finger release, but returns true for every action so the
            // field never handles the touch itself.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showDatePicker();
            }

            return true;
        }
    };

    /**
     * The birth month is 1-based (January is 1) and is used on submit together with the year. Both
     * are 0 until showDatePicker seeds them or a date is accepted.
     */
    private int mBirthdayMonth;
    private int mBirthdayYear;

    /**
     * With an empty birthday field, the picker is seeded with the current month and year.
     * Otherwise it reopens on the last accepted month and year. The day passed is always 1. For
     * example, in March the seed month is 3, matching the 1-based month that onCMDateSet expects
     * back.
     */
    private void showDatePicker() {
        if (TextUtils.isEmpty(mBirthday.getText())) {
            Calendar c = Calendar.getInstance();
            mBirthdayMonth = c.get(Calendar.MONTH) + 1; //Calendar.MONTH is indexed at 0;
            mBirthdayYear = c.get(Calendar.YEAR);
        }

        CMDatePickerFragment.newInstance(this, false, mBirthdayMonth, 1, mBirthdayYear, "Pick birthday", false).
                show(getActivity().getSupportFragmentManager(), CMDatePickerFragment.class.getCanonicalName());
    }

    private View.OnTouchListener questionListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Util.hideKeyboard(getActivity(), mSecurityQuestion);
                SecurityQuestionsFragment questionsFragment = SecurityQuestionsFragment.newInstance();
                // Request code 101 is the value onActivityResult matches to read the chosen
                // question back.
                questionsFragment.setTargetFragment(CreateAccountFragment.this, 101);
                ((BaseActivity)getActivity()).safeFragmentAdd(questionsFragment, SecurityQuestionsFragment.class.getCanonicalName());
            }
            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with code 101 is read, and it needs non-null data with extras holding
        // a security string. super is not called.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode ==101) {
                mSecurityQuestion.setText(data.getExtras().getString("security"));
            }
        }
    }

    private View.OnTouchListener stateListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Util.hideKeyboard(getActivity(), mState);
                ((BaseActivity) getActivity()).safeFragmentAdd(StateSelectorFragment.newInstance(), StateSelectorFragment.class.getCanonicalName());
            }

            return true;
        }
    };

    /**
     * Lets other code set the state directly, a second path besides the broadcast receiver.
     */
    public void setState(String state) { mState.setText(state); }

    View.OnClickListener touListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Analytics
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CREATE_ACCOUNT_TERMS, CMAnalyticsValues.Action.VIEW, CMAnalyticsValues.Label.TERMS_OF_USE);

            // The keyboard is hidden before the web-view fragment replaces this one.
            Util.hideKeyboard(getActivity(), mTOUButton);

            String termsUrl = PizzaHutApp.getInstance().getTerms();

            ((BaseActivity)getActivity()).safeFragmentReplace(PizzaHutLinksWebViewFragment.newInstance("Terms of use", termsUrl),
                    PizzaHutLinksWebViewFragment.class.getCanonicalName());
        }
    };

    View.OnClickListener privacyPolicyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Analytics
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CREATE_ACCOUNT_TERMS, CMAnalyticsValues.Action.VIEW, CMAnalyticsValues.Label.PRIVACY_POLICY);

            // Same flow as the terms link, except that the keyboard is not hidden first.
            String privacyUrl = PizzaHutApp.getInstance().getPrivacy();

            ((BaseActivity) getActivity()).safeFragmentReplace(PizzaHutLinksWebViewFragment.newInstance("Privacy", privacyUrl),
                    PizzaHutLinksWebViewFragment.class.getCanonicalName());
        }
    };

    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.hideKeyboard(getActivity(), mSubmit);        // Hide keyboard initially.

            // checkValidation fills errors as a side effect; the else branch relies on that text.
            if (checkValidation()) { // all entries are valid
                // Analytics
                CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CREATE_ACCOUNT_FINALIZE, CMAnalyticsValues.Action.TAP, CMAnalyticsValues.Label.CREATE_ACCOUNT_TAP);

                // The form values are written into the object returned by getUser_2, and that same
                // object is sent to createUser.
                PizzaHutUser newUser = PizzaHutApp.getInstance().getUser_2();

                newUser.setFirstName(mFirstName.getString());
                newUser.setLastName(mLastName.getString());
                // Converted by string concatenation, so month 7 becomes "7", with no zero padding.
                newUser.setBirthMonth(mBirthdayMonth+"");
                newUser.setBirthYear(mBirthdayYear+"");
                newUser.setEmail(mEmail.getText().toString());

                Address addr = new Address();
                addr.setName(mLocationName.getString());
                addr.setAddress(mDeliveryAddress.getString());
                addr.setApartment(mApartment.getString());
                addr.setCity(mCity.getString());
                addr.setState(mState.getString());
                addr.setZip(mZipcode.getString());
                addr.setPhone(mPhone.getString());

                // A new single-element list is set on each submit, so repeated submits do not pile
                // up addresses.
                newUser.setAddressList(new ArrayList<Address>());
                newUser.getAddressList().add(addr);
                newUser.setPassword(mPassword.getText().toString());
                newUser.setSecurityChallenge(mSecurityQuestion.getString());
                newUser.setSecurityResponse(mAnswer.getString());

                if(mEmailOnly.isChecked()) {
                    // The email opt-in is stored as the string "true" or "false", while the cell
                    // opt-in below is a boolean.
                    newUser.setEmailCrmOptIn("true");
                }
                else {
                    newUser.setEmailCrmOptIn("false");
                }

                if(mText.isChecked()) {
                    newUser.setCellPhoneCrmOptIn(true);
                    // The cell phone is only written when text is checked; otherwise the field on
                    // the user object is left as it was.
                    newUser.setCellPhone(mOptPhone.getString());
                }
                else {
                    newUser.setCellPhoneCrmOptIn(false);
                }

                createUser(newUser);
            }
            else {
                ((BaseActivity)getActivity()).showAlert(null, -1, errors, 1, false);
                // checkValidation only appends and never clears, so the text is reset here. On the
                // success path nothing was appended, so errors is already empty.
                errors = "";
            }
        }
    };

    /**
     * Newline-separated validation messages. It is empty before each validation, and staying empty
     * afterwards means the form passed.
     */
    String errors = "";

    /**
     * Runs every check without stopping early, so one alert lists all problems at once. Birthday
     * and state have no validation type and are checked for emptiness. The security question fails
     * while it still shows the placeholder string. The opt-in phone is only checked when text is
     * checked. Returns true exactly when no message was appended.
     */
    private boolean checkValidation() {
        if (!mFirstName.isValid()) {
            errors += "Please enter your first name. \n";
        }
        if (!mLastName.isValid()) {
            errors += "Please enter your last name. \n";
        }
        if (mBirthday.getString().length() == 0) {
            errors += "Please select your birthday. \n";
        }
        if (!mEmail.isValid()) {
            errors += "Email address is invalid. \n";
        }
        if (!mPhone.isValid()) {
            errors += "Phone number is invalid. \n";
        }
        if (!mDeliveryAddress.isValid()) {
            errors += "Please enter your complete street address. \n";
        }
        if (!mCity.isValid()) {
            errors += "Please enter your city. \n";
        }
        if (mState.getString().length() == 0) {
            errors += "Please select your state. \n";
        }
        if (!mZipcode.isValid()) {
            errors += "ZIP code is invalid. \n";
        }
        // Counts characters in the editable text: "abcde" (5) fails and "abcdef" (6) passes.
        if (mPassword.getText().length() < 6) {
            errors += "Passwords must be at least 6 characters long. \n";
        }
        if (!(mPassword.getText().toString().equals(mPasswordConfirm.getText().toString()))) {
            errors += "Passwords do not match. \n";
        }
        // The question field starts with the placeholder resource text; matching it means no
        // question was picked.
        if (mSecurityQuestion.getString().equals(getString(R.string.security_question))) {
            errors += "Please select a security question. \n";
        }
        if (!mAnswer.isValid()) {
            errors += "Please enter a security answer. \n";
        }
        // An invalid opt-in phone only counts when the text opt-in is checked, because the field
        // is hidden otherwise.
        if (!mOptPhone.isValid() && mText.isChecked()) {
            errors += "Please enter a phone number that accepts text messages. \n";
        }
        if (!mTerms.isChecked()) {
            errors += "Please accept Terms of Use and Privacy Policy.";
        }

        if (errors.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCMDateSet(DatePicker view, int year, int month, int day) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, month-1, day);

        Calendar minDob = Calendar.getInstance();
        // minDob is now minus 13 years. A birthday strictly after it is rejected. A birthday
        // exactly 13 years ago today is accepted, because both calendars keep the current time of
        // day, selectedDate was created first, and after() is strict.
        minDob.add(Calendar.YEAR, -13);

        if(selectedDate.after(minDob)){
            ((BaseActivity)getActivity()).showAlert(null, -1, "You must be at least 13 years of age.", 0, false);
        }
        else {
            mBirthdayMonth = month;
            mBirthdayYear = year;

            String monthName = selectedDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
            // Shows the full month name in US English followed by the year. The day is not
            // displayed or stored.
            mBirthday.setText(monthName + " " + year);
            // Moves the user on to the phone field with the keyboard open, continuing the flow
            // that began at last name.
            mPhone.requestFocus();
            Util.showKeyboard(getActivity(), mPhone);
        }
    }

    /**
     * Chains two calls: create the customer, then log in with the same email and password. An
     * error in either response is thrown as OnErrorThrowable, which ends the chain in the error
     * handler and skips later steps. doOnSubscribe sits below subscribeOn, so showProgress runs on
     * the thread calling subscribe, here the main thread. Results are observed on the main thread
     * before the activity is touched.
     */
    private void createUser(PizzaHutUser newUser){
        QuikOrderClient.getInstance()
                .createCustomer(newUser)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(() -> showProgress(getString(R.string.creating_account)))
                    .doOnNext(response -> {
                        if (response.hasError()) {
                            // Throwing here turns a reply that carries an error into an onError
                            // signal, so login is never attempted for a failed creation.
                            throw OnErrorThrowable.from(new Exception(response.getError()));
                        }
                    })
                    .flatMap((response) -> QuikOrderClient
                                                    .getInstance()
                                                    .loginCustomer(newUser.getEmail(), newUser.getPW()))
                    .doOnNext(response -> {
                        if (response.hasError()) {
                            throw OnErrorThrowable.from(new Exception(response.getError()));
                        }

                        // Any previously remembered customer is cleared before the new one is
                        // stored, so only the new account stays remembered.
                        PizzaHutApp.getInstance().clearRememberedCustomer();

                        PizzaHutUser user = response.getUser();
                        // The password is copied from the form onto the logged-in user before it
                        // is stored and saved.
                        user.setPassword(mPassword.getText().toString());
                        user.setRemembered(true);
                        user.setSignedIn(true);

                        PizzaHutApp.getInstance().setLastSignInDate();
                        PizzaHutApp.getInstance().setUser(user);
                        PizzaHutApp.getInstance().saveCustomerIfRemembered();
                        PizzaHutApp.getInstance().saveUserCredentials();

                        sendSalesforceAttributes();
                        //Crashlytics
                        Answers.getInstance().logLogin(new LoginEvent()
                                .putMethod("Automatic")
                                .putCustomAttribute("EntryPoint", "create account - login with new account"));
                    })
                .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response) -> {
                                    hideProgress();
                                    // An OK result lets the activity that launched this screen
                                    // know sign-up finished; the activity is then closed.
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                },
                            RxJavaUtils.wrapOnError(this::showWebServicesError));


    }

    private void sendSalesforceAttributes() {
        // Sends a hard-coded version string before the user attributes.
        CMPushData.getInstance().sendAttribute(PushValues.Label.VERSION_NUMBER, "4.7.2");
        PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        CMPushData.getInstance().sendUserAttributes(user);
    }

    // Sets the text if the field is empty, already matches it, or overwriting is allowed.
    private boolean setText(CMEditText editText, String text, Boolean canOverwrite) {
        // Trims the text and returns whether the field was written; null text leaves the field
        // unchanged. For example, field "Spring" and text " Springfield " give "Springfield",
        // which starts with "Spring", so it is written. Each call here passes true, so any
        // non-null text overwrites.
        boolean set = false;
        if(text != null) {
            String mText = editText.getString();
            String checkText = text.trim();
            if(mText.isEmpty() || checkText.startsWith(mText) || mText.equalsIgnoreCase(checkText) || canOverwrite) {
                editText.setText(checkText.trim());
                set = true;
            }
        }
        return set;
    }

    private LatLngBounds getCurrentLatLongBounds(Location location) {
        // A null location gives null bounds. Otherwise the box has zero area, with both corners at
        // the current point.
        LatLngBounds localBounds = null;
        if(location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            localBounds = new LatLngBounds(latLng, latLng);
        }
        return localBounds;
    }

    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>(){
        @Override
        public void onResult(@NonNull PlaceBuffer places) {
            // On failure the buffer is still released before returning, as on the success path, so
            // it is freed either way.
            if (!places.getStatus().isSuccess()) {
                Log.e(TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                return;
            }
            // Get the Place object from the buffer.
            final Place place = places.get(0);


            if (place != null) {
                Util.hideKeyboard(getActivity(), mDeliveryAddress);
                // The formatted address is split on commas; a typical result has four parts:
                // street, city, "state ZIP" and country.
                String[] splitAddress = place.getAddress().toString().split(",");
                int cityIndex = 1;
                int stateZipIndex = 2;
                String streetAddress = splitAddress[0];

                // With five parts, the first two are joined as the street and the indexes shift by
                // one. For example, "street, unit, city, ST Z, country" gives street "street
                // unit", city index 2 and state-ZIP index 3. The unit keeps the space that
                // followed its comma.
                if (splitAddress.length == 5) {
                   streetAddress = splitAddress[0] + splitAddress[1];
                   stateZipIndex = 3;
                   cityIndex = 2;
                }


                List<Integer> placeTypes = place.getPlaceTypes();
                if (placeTypes != null) {
                    // Only the first place type is checked; types 1020 and 1021 combined with a
                    // street part that does not start with a digit switch to the tapped
                    // suggestion's text.
                    int placeType = placeTypes.get(0);
                    if((placeType == 1021 || placeType == 1020)
                            && !Character.isDigit(streetAddress.charAt(0))) {
                        streetAddress = mUserEnteredStreetAddress.toString();
                    }
                }

                mDeliveryAddress.setText(streetAddress);
                // "ST Z" is trimmed and split on spaces into the state and the ZIP; the ZIP is
                // written only when exactly two tokens result.
                String[] stateAddress = splitAddress[stateZipIndex].trim().split(" ");
                // setText trims, which removes the space left after each comma; overwriting is
                // forced so a new selection replaces earlier values.
                setText(mCity, splitAddress[cityIndex], true);
                setText(mState, stateAddress[0], true);
                if (stateAddress.length == 2) {
                    setText(mZipcode, stateAddress[1], true);
                }
            }
            // Releases the buffer after the place has been read, since the place comes from the
            // buffer.
            places.release();
        }
    };

    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the adapter bounds with a single-point box, biasing later predictions
        // toward the current position.
        mAdapter.setBounds(getCurrentLatLongBounds(location));
    }

    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null item at the tapped position is logged and ignored, leaving the fields as they
            // are.
            final AutocompletePrediction item = mAdapter.getItem(position);
            if (item == null) {
                Log.e(TAG, "Invalid item selected from autocomplete suggestions!");
                return;
            }

            final String placeId = item.getPlaceId();
            final CharSequence primaryText = item.getPrimaryText(null);

            Log.i(TAG, "Autocomplete item selected: " + primaryText);
            // Stored before the asynchronous lookup, so the details callback can fall back to it.
            mUserEnteredStreetAddress = primaryText;

            // The lookup runs asynchronously; mUpdatePlaceDetailsCallback fills the fields when
            // the result arrives. Like onCreateView, it needs BaseActivity.mManager to be
            // non-null.
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(BaseActivity.mManager.getGoogleApiClient(), placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(TAG, "Called getPlaceById to get Place details for " + placeId);
        }
    };
}
