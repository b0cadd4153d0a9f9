/*
 * Checks a gift card balance from a 12-character card number and a 4-character PIN, then turns the
 * check button into a way to start an order. One flag, mValidCard, ties the pieces together: any
 * edit, key event or failure clears it, and only a returned balance sets it. checkStartListener
 * reads the flag to choose between validating again and leaving for the landing screen.
 * validateFields gates the network call, getGiftCardBalance runs it off the main thread, and
 * onBalanceReturned or onBalanceError update the views. The fragment is retained across
 * configuration changes while its views are rebuilt.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.activities.SignInActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.controls.CMTextView;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.utils.RxJavaUtils;
import com.bellelor.pizzahut.utils.Util;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class GiftcardFragment extends BaseFragment {

    private static final int GIFTCARD_NUMBER_LENGTH = 12;
    private static final int GIFTCARD_PIN_LENGTH = 4;

    private CMEditText mCardNumber;
    private CMEditText mPin;
    private CMTextView mCardNumberCounter;
    private String mCardCounterString;

    private LinearLayout mBalanceLayout;
    private CMTextView mBalanceAmount;

    private Button mCheckStartButton;
    private Button mCheckAnotherButton;

    /**
     * True only between a successful balance response and the next change to the inputs; while it
     * is false the main button acts as a balance check.
     */
    private boolean mValidCard;

    private Subscription mBalanceSubscription;

    public static GiftcardFragment newInstance() {
        return new GiftcardFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_giftcard_balance,
                container, false);

        mCardNumber = (CMEditText) root.findViewById(R.id.gc_card_number);
        mPin = (CMEditText) root.findViewById(R.id.gc_pin);
        mCardNumberCounter = (CMTextView) root.findViewById(R.id.gc_number_counter);
        mCardCounterString = getString(R.string.card_number_counter);

        mBalanceLayout = (LinearLayout)root.findViewById(R.id.gc_balance_amount_layout);
        mBalanceAmount = (CMTextView)mBalanceLayout.findViewById(R.id.gc_balance_amount);

        mCheckStartButton = (Button)root.findViewById(R.id.gc_check_start_button);
        mCheckStartButton.setFocusable(true);
        mCheckStartButton.setOnClickListener(checkStartListener);

        mCheckAnotherButton = (Button)root.findViewById(R.id.gc_check_another_button);
        mCheckAnotherButton.setOnClickListener(checkAnotherListener);

        // Cleared here because a retained instance can reach this point with the flag still set
        // from an earlier view.
        mValidCard = false;
        mPin.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            boolean handled = false;
            mValidCard = false;

            // Fires on the keyboard's Go action while the PIN is focused, or on any key event that
            // is a press or carries Enter; each such case hides the keyboard and runs validation.
            if ((mPin.hasFocus() && actionId == EditorInfo.IME_ACTION_GO)
                    || (event != null && ((event.getAction() == KeyEvent.ACTION_DOWN)
                    || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
                Util.hideKeyboard(getActivity(), mPin);
                mPin.clearFocus();

                validateFields();
                handled = true;
            }

            return handled;
        });

        // Also handles a hardware Enter press; every other key still clears mValidCard, since the
        // PIN may have changed.
        mPin.setOnKeyListener((View view, int keyCode, KeyEvent event) -> {
            boolean handled = false;
            mValidCard = false;

            if (mPin.hasFocus() &&
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_ENTER) {
                Util.hideKeyboard(getActivity(), mPin);
                mPin.clearFocus();

                validateFields();
                handled = true;
            }
            return handled;
        });

        // The length filter caps input at 12 characters, so the counter never goes above 12 and
        // validation only has to reject shorter numbers.
        InputFilter filter = new InputFilter.LengthFilter(GIFTCARD_NUMBER_LENGTH);
        mCardNumber.setFilters(new InputFilter[] { filter });
        mCardNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mValidCard = false;
                // The counter string is formatted with the current length; for example, after five
                // characters are typed it receives 5.
                mCardNumberCounter.setText(String.format(mCardCounterString, charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mCardNumberCounter.setText(String.format(mCardCounterString, 0));

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_login_only, menu);
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Shows the login entry only to a user who is not signed in; onResume invalidates the menu
        // so this check runs again each time the screen returns.
        menu.findItem(R.id.menu_login)
                .setVisible(!PizzaHutApp.getInstance().getUser_2().isSignedIn());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_login) {
            Intent i = SignInActivity.newIntent(getActivity(), 1);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getActivity().startActivity(i);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    View.OnClickListener checkStartListener = new View.OnClickListener() {
        public void onClick(final View v) {

            // After a successful check the same button starts an order by popping the back stack
            // to the landing screen; before that it triggers validation.
            if (mValidCard) {
                ((PizzaHutActivity)getActivity()).clearBackStackToFragment(
                        LandingFragment.class.getCanonicalName());
            }
            else {
                // validate that the fields have enough numbers
                validateFields();
            }
        }
    };

    View.OnClickListener checkAnotherListener = new View.OnClickListener() {
        public void onClick(final View v) {

            // Returns the screen to its starting state: empty inputs, a zero counter, a hidden
            // balance, a cleared flag and the check label on the button.
            mCardNumber.setText("");
            mCardNumberCounter.setText(String.format(mCardCounterString, 0));
            mPin.setText("");
            mBalanceLayout.setVisibility(View.GONE);
            mValidCard = false;

            mCheckStartButton.setText(getString(R.string.check_balance));

            CMAnalytics.getInstance().trackEvent(
                    CMAnalyticsValues.Category.GIFT_CARDS,
                    CMAnalyticsValues.Action.TAP,
                    CMAnalyticsValues.Label.CHECK_ANOTHER_TAP);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        PizzaHutActivity.currentView = PizzaHutActivity.ViewState.GIFTCARD;
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so signing in elsewhere
        // hides the login item when the user comes back.
        getActivity().invalidateOptionsMenu();
        createDarkActionBarWithTitle(R.string.gift_cards);

        List<Pair<Integer, String>> customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(
                90);
        List<Pair<Integer, String>> contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(
                90);

        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(
                CMAnalyticsValues.PageView.GIFT_CARDS, customDimsionData, contentGroupData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeping the instance across configuration changes preserves fields such as mValidCard;
        // setHasOptionsMenu is needed for the menu callbacks above to be called.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        // Progress is hidden on pause so an indicator shown by a balance request does not stay on
        // screen while the fragment is not visible.
        super.onPause();
        ((BaseActivity)getActivity()).hideProgress();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a late response from touching views that no longer exist.
        if (mBalanceSubscription != null) {
            mBalanceSubscription.unsubscribe();
            mBalanceSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void validateFields() {

        mValidCard = false;

        // Checks run in order and stop at the first failure, so a short card number is reported
        // even if the PIN is also wrong; the balance is requested only when both lengths match
        // exactly.
        if (mCardNumber.getText().length() != GIFTCARD_NUMBER_LENGTH) {
            // show alert
            ((BaseActivity)getActivity()).showAlert(null,
                    -1,
                    getString(R.string.gc_card_12_numbers),
                    1,
                    false);
        }
        else if (mPin.length() != GIFTCARD_PIN_LENGTH) {
            // show alert
            ((BaseActivity)getActivity()).showAlert(null,
                    -1,
                    getString(R.string.gc_pin_4_numbers),
                    1,
                    false);
        }
        else {
            getGiftCardBalance();
        }
    }

    private void getGiftCardBalance() {

        // A response that reports an error is thrown inside doOnNext on the io thread, which sends
        // it to onBalanceError instead of onBalanceReturned. Progress is shown on subscription
        // from the calling thread.
        mBalanceSubscription = QuikOrderClient.getInstance().getGiftCardBalance(mCardNumber.getText().toString(), formatGiftCardPin())
                .doOnNext(giftCardResponse -> {
                    if (giftCardResponse.hasError()) {
                        throw OnErrorThrowable.from(new Exception(giftCardResponse.getError()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgress(getString(R.string.checking_balance)))
                .subscribe(response -> onBalanceReturned(response.getBalance()), RxJavaUtils.wrapOnError(this::onBalanceError));
    }

    private String formatGiftCardPin() {
        return mPin.getString();
    }

    private void onBalanceReturned(String currentBalance) {
        hideProgress();

        mBalanceLayout.setVisibility(View.VISIBLE);
        // The balance text gets a dollar sign in front; for example, "25.00" becomes "$25.00".
        final String formattedBalance = "$" + currentBalance;
        mBalanceAmount.setText(formattedBalance);
        // Setting the flag and relabelling the button makes the next tap start an order instead of
        // checking again.
        mValidCard = true;

        // update the button
        mCheckStartButton.setText(getString(R.string.start_an_order));

        // send analytics for success
        CMAnalytics.getInstance().trackEvent(
                CMAnalyticsValues.Category.GIFT_CARDS,
                CMAnalyticsValues.Action.CHECK_BALANCE,
                CMAnalyticsValues.Label.SUCCESS,
                CMAnalyticsValues.NO_VALUE,
                false);
    }

    /**
     * Prefers the message of the error's cause, so a wrapped exception shows its inner text. It
     * then clears the flag and hides the balance so the screen returns to its checking state.
     */
    final void onBalanceError(Throwable error) {

        hideProgress();

        // show alert
        ((BaseActivity)getActivity()).showAlert(null, -1,
                error.getCause() != null ? error.getCause().getMessage() : error.getMessage(),
                1,
                false);

        mValidCard = false;

        // reset the balance
        mBalanceLayout.setVisibility(View.GONE);
        mBalanceAmount.setText("0.00");
        mCheckStartButton.setText(getString(R.string.check_balance));

        // send analytics for failure
        CMAnalytics.getInstance().trackEvent(
                CMAnalyticsValues.Category.GIFT_CARDS,
                CMAnalyticsValues.Action.CHECK_BALANCE,
                CMAnalyticsValues.Label.FAILURE,
                CMAnalyticsValues.NO_VALUE,
                false);
    }
}
