/*
 * Lets a user add a new payment card or edit a saved one, either by typing the details, by picking
 * the type and expiry from dialogs, or by filling the form from a card.io scan. Passing a Card to
 * newInstance selects edit mode, and onResume then prefills the fields and parses the card's
 * expiry. Saving first runs the checks in onSaveClicked in this order: a type is chosen, the
 * number has 15–16 digits, the card is not a duplicate, the prefix and Luhn check pass, and the
 * card has not expired. Only then does modifyCard send the whole one-or-two-card list to the
 * ordering service and, on success, replace the user's cached cards. The pickers, the scanner and
 * the prefill all write mCardTypeSelected, mExpMonth and mExpYear, and validation and saving read
 * them.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.controls.CMDatePickerFragment;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Card;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.utils.Util;

import io.card.payment.CardIOActivity;
import io.card.payment.CardType;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class AddEditCreditCardFragment extends BaseFragment implements CMDatePickerFragment.CMDatePickerListener {

    /**
     * Request code that matches the card.io result in onActivityResult back to
     * launchCardIoScanner.
     */
    private static final int CARD_IO_REQUEST_CODE = 2;
    /**
     * Argument key; its presence in the arguments is what switches the fragment into edit mode in
     * onCreate.
     */
    private static final String CARD = "card";

    /**
     * Visa is a 4 followed by 12 or 15 more digits, so 13 or 16 digits in all; with the 15–16
     * length check in onSaveClicked, only the 16-digit form gets through.
     */
    private static final String VISA_REGEX = "^(?:4[0-9]{12}(?:[0-9]{3})?)$";
    /**
     * MasterCard is 16 digits starting with 51 through 55.
     */
    private static final String MASTERCARD_REGEX = "^5[1-5][0-9]{14}$";
    /**
     * Discover is 16 digits starting with 6011 or 65.
     */
    private static final String DISCOVER_REGEX = "^6(?:011|5[0-9]{2})[0-9]{12}$";
    /**
     * American Express is 15 digits starting with 34 or 37.
     */
    private static final String AMEX_REGEX = "^3[47][0-9]{13}$";

    private CMEditText mCardType;
    private CMEditText mCardNumber;
    private CMEditText mExpirationDate;
    private CMEditText mBillingZip;
    private CMEditText mBillingName;

    private Button mScanCardButton;

    /**
     * The card being edited, or null when adding; it is read from the arguments in onCreate and
     * cleared in onDetach.
     */
    private Card mEditCard;

    /**
     * Index of the chosen type in the order Amex, Discover, MasterCard, Visa, which matches the
     * CardTypes ordinals, getCardType and getQOCardType. The value -1 means getCardTypeFromQO did
     * not recognise the stored code.
     */
    private int mCardTypeSelected;
    /**
     * Expiry year and month are kept apart from the text field for the date picker and the expiry
     * check; the month is 1-based, as seeded in expirationListener and parsed in onResume.
     */
    private int mExpYear;
    private int mExpMonth;

    /**
     * Declaration order matters because isCreditCardValid and onActivityResult use these ordinals
     * as the positions 0–3 of getCardType and getQOCardType.
     */
    private enum CardTypes {
        Amex, Discover, MasterCard, Visa
    }

    /**
     * Set in onCreateView; modifyCard reads this user's existing cards to build the list it sends.
     */
    PizzaHutUser mUser;

    /**
     * With no arguments the fragment opens in add mode.
     */
    public static AddEditCreditCardFragment newInstance() {
        AddEditCreditCardFragment frag = new AddEditCreditCardFragment();

        return frag;
    }

    /**
     * Puts the card into the arguments as a Serializable, so onCreate can read it back and enter
     * edit mode.
     */
    public static AddEditCreditCardFragment newInstance(@NonNull Card card) {
        AddEditCreditCardFragment frag = new AddEditCreditCardFragment();

        Bundle args = new Bundle();
        args.putSerializable(CARD, card);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey(CARD)) {
                mEditCard = (Card) getArguments().getSerializable(CARD);
            }
        }

        // Needed so that onCreateOptionsMenu is called and the save item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_credit_card, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;

        // The save item runs validation and, if it passes, the network save; every other item goes
        // to the superclass.
        if(item.getItemId() == R.id.save_card) {
            onSaveClicked();
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflate the layout for this fragment

		/*
         * get the screens view
		 */
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_addedit_credit_card,
                container, false);

        // find views
        mCardType = (CMEditText) rootView.findViewById(R.id.cc_card_type);
        mCardNumber = (CMEditText) rootView.findViewById(R.id.cc_card_number);
        mExpirationDate = (CMEditText) rootView.findViewById(R.id.cc_expiration_date);
        mBillingZip = (CMEditText) rootView.findViewById(R.id.cc_billing_zip);
        mBillingName = (CMEditText) rootView.findViewById(R.id.cc_billing_name);

        mScanCardButton = (Button) rootView.findViewById(R.id.scan_card);


        /*
        set touch listeners
         */
        mCardType.setOnTouchListener(cardTypeListener);
        mExpirationDate.setOnTouchListener(expirationListener);

        // The scanned details come back through onActivityResult.
        mScanCardButton.setOnClickListener(view -> {
            launchCardIoScanner();
        });

        mUser = PizzaHutApp.getInstance().getUser_2();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * prepopulate fields if edit
         */
        if(mEditCard != null) {
            CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.PageView.EDIT_CC, false);
            // getCardTypeFromQO also sets mCardTypeSelected as a side effect, so validation works
            // for the edited card without the user picking its type again.
            mCardType.setText(getCardTypeFromQO(mEditCard.getCardType()));
            // The number field starts empty even in edit mode, so the user has to enter the full
            // number again before the length check in onSaveClicked passes.
            mCardNumber.setText("");
            mExpirationDate.setText(mEditCard.getCardExpire());
            mBillingZip.setText(mEditCard.getCardBillingZip());
            mBillingName.setText(mEditCard.getCardBillingName());

            /** set variables for the changing date **/
            String expire = mEditCard.getCardExpire();
            // The expiry is split at the first slash as month/year; for example "3/2027" gives
            // month 3 and year 2027. A value without a slash, or with non-numeric parts, throws
            // here.
            mExpMonth = Integer.parseInt(expire.substring(0,expire.indexOf("/")));
            mExpYear = Integer.parseInt(expire.substring(expire.indexOf("/") + 1, expire.length()));
        } else {
            CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.PageView.ADD_CC, false);
        }
        // The same add title is used in both add and edit modes.
        createDarkActionBarWithTitle(R.string.add_credit_card);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onDetach() {
        super.onDetach();
        // Drops the reference to the edited card when the fragment leaves its activity.
        mEditCard = null;
    }

    /**
     * Maps a picker position to the label shown in the type field; any position outside 0–3 gives
     * the placeholder label.
     */
    private String getCardType(int position) {
        String cardType;
        switch (position) {
            case 0:
                cardType = "American Express";
                break;
            case 1:
                cardType = "Discover";
                break;
            case 2:
                cardType = "MasterCard";
                break;
            case 3:
                cardType = "Visa";
                break;
            default:
                cardType = "Select Type";
                break;
        }

        return cardType;
    }

    /**
     * Maps a position to the two-letter code sent to the ordering service; any position outside
     * 0–3 gives an empty code.
     */
    private String getQOCardType(int position) {
        String cardType;
        switch (position) {
            case 0:
                cardType = "AM";
                break;
            case 1:
                cardType = "DI";
                break;
            case 2:
                cardType = "MC";
                break;
            case 3:
                cardType = "VI";
                break;
            default:
                cardType = "";
                break;
        }

        return cardType;
    }

    /**
     * Inverse of getQOCardType, ignoring case, that also sets mCardTypeSelected. For example, "mc"
     * sets 2 and returns "MasterCard", while an unknown code sets -1 so that onSaveClicked asks
     * for a type.
     */
    private String getCardTypeFromQO(String card) {
        String cardname;

        if(card.equalsIgnoreCase("AM")) {
            mCardTypeSelected = 0;
            cardname = "American Express";
        } else if(card.equalsIgnoreCase("DI")) {
            mCardTypeSelected = 1;
            cardname = "Discover";
        } else if(card.equalsIgnoreCase("MC")) {
            mCardTypeSelected = 2;
            cardname = "MasterCard";
        } else if(card.equalsIgnoreCase("VI")) {
            mCardTypeSelected = 3;
            cardname = "Visa";
        } else {
            mCardTypeSelected = -1;
            cardname = "Select Type";
        }

        return cardname;
    }

    /**
     * Runs only in add mode when at least one card is saved. It builds a card from the form using
     * just the last four digits and compares it with each saved card through Card.equals.
     */
    private boolean doesCardExist() {
        boolean exist = false;
        List<Card> userCards = PizzaHutApp.getInstance().getUser_2().getCreditCards();

        if (userCards != null && !userCards.isEmpty() && mEditCard == null) {
            Card newCard = new Card();

            newCard.setCardType(getQOCardType(mCardTypeSelected));
            newCard.setCardExpire(mExpirationDate.getText().toString());
            newCard.setCardBillingZip(mBillingZip.getText().toString());
            newCard.setCardBillingName(mBillingName.getText().toString());
            int len = mCardNumber.getText().toString().length();
            // onSaveClicked checks the length first, so the number has at least 15 characters here
            // and taking the last four cannot go out of range.
            newCard.setCardLastFour(mCardNumber.getText().toString().substring(len - 4, len));

            for(Card card : userCards) {
                if(card.equals(newCard)) {
                    exist = true;
                    break;
                }
            }
        }

        return exist;
    }

    /**
     * The request replaces the whole set of saved cards, so this builds every card the service
     * should hold, with indexes 1 and 2 naming the two slots.
     */
    private void modifyCard() {
        List<Card> payCards = new ArrayList<>();

        Card cardToSave = new Card();
        cardToSave.setCardType(getQOCardType(mCardTypeSelected));
        cardToSave.setCardExpire(mExpirationDate.getText().toString());
        cardToSave.setCardBillingZip(mBillingZip.getText().toString());
        cardToSave.setCardBillingName(mBillingName.getText().toString());
        cardToSave.setCardNumber(mCardNumber.getText().toString());
        // "Y" marks this card as changed in the request; after a successful save, every sent card
        // is reset to "N".
        cardToSave.setCardEdited("Y");

        if(mEditCard != null) {
            // Edit mode keeps the slot of the card being edited.
            cardToSave.setIndex(mEditCard.getIndex());
            int len = cardToSave.getCardNumber().length();
            cardToSave.setCardLastFour(cardToSave.getCardNumber().substring(len - 4, len));
            // Editing slot 1 sends the new card first plus the second saved card if there is one;
            // editing any other slot sends saved card 1 unchanged, then the new card.
            if (cardToSave.getIndex() == 1) { // updated 1st card
                payCards.add(cardToSave);
                if (mUser.getCreditCards().size() == 2) {
                    payCards.add(mUser.getCreditCards().get(1));
                }
            } else { // updated 2nd card
                payCards.add(mUser.getCreditCards().get(0));
                payCards.add(cardToSave);
            }
        } else {
            // A new card takes the next free slot: 1 when none are saved and 2 when one is saved;
            // when two are saved the index stays -1.
            int index = -1;
            int size = mUser.getCreditCardsSize();
            if (size == 0) {
                index = 1;
            } else if(size == 1){
                index = 2;
            }
            cardToSave.setIndex(index);

            if (index == 2) {
                //If we are adding our second card we need to include the original in the api call
                payCards.add(mUser.getCreditCards().get(0));
            }
            payCards.add(cardToSave);
        }

        // The call runs on the io scheduler, and results are moved back to the main thread before
        // any UI is touched.
        QuikOrderClient.getInstance().modifyPaymentMethod(payCards,mUser.getToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgress(-1, getString(R.string.saving_card)))
                .doOnNext(response -> {
                    // A response that reports failure is turned into an error, so it reaches the
                    // error handler instead of the saved alert.
                    if(!response.isSuccess()) {
                        throw OnErrorThrowable.from(new Exception(response.getError()));
                    }
                    // The sent cards are marked unchanged and have their numbers stripped before
                    // they are kept locally.
                    for(Card card : payCards) {
                        card.setCardEdited("N");
                        card.stripCardNumber();
                    }
                    // The app's cached list is cleared and refilled in place, so afterwards the
                    // user's cards are exactly the list just sent.
                    ArrayList<Card> userCards = PizzaHutApp.getInstance().getUser_2().getCreditCards();
                    if(userCards == null) {
                        userCards = new ArrayList<>();
                    } else {
                        userCards.clear();
                    }
                    userCards.addAll(payCards);

                    PizzaHutApp.getInstance().getUser_2().setCreditCards(userCards);
                    // Persists the updated user through the app's save step.
                    PizzaHutApp.getInstance().saveCustomerIfRemembered();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideProgress();
                    ((BaseActivity) getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
                        @Override
                        public void onOkDialog(int requestCode, String message) {
                            // Confirming the saved alert leaves this screen.
                            getActivity().onBackPressed();
                        }

                        @Override
                        public void onCancelDialog(int requestCode, String message) {

                        }
                    }, -1,
                            getString(R.string.card_saved), 1, false);

                }, error -> {
                    hideProgress();
                    // Hides the progress indicator, then reports the network or service failure in
                    // an alert.
                    showAlertDialogFromRxError(error);
                });
    }

    /**
     * Picks the pattern for the chosen type and requires both the pattern and the Luhn check; a
     * type of -1 matches no branch and gives false. Because && tests the pattern first, luhnCheck
     * only ever sees all-digit input.
     */
    private boolean isCreditCardValid(CMEditText editText) {
        boolean isValid = false;
        String cardNumber = editText.getText().toString().trim();

        if(mCardTypeSelected == CardTypes.Visa.ordinal()) {
            isValid = cardNumber.matches(VISA_REGEX) && luhnCheck(cardNumber);
        } else if(mCardTypeSelected == CardTypes.MasterCard.ordinal()) {
            isValid = cardNumber.matches(MASTERCARD_REGEX) && luhnCheck(cardNumber);
        } else if(mCardTypeSelected == CardTypes.Discover.ordinal()) {
            isValid = cardNumber.matches(DISCOVER_REGEX) && luhnCheck(cardNumber);
        } else if(mCardTypeSelected == CardTypes.Amex.ordinal()) {
            isValid = cardNumber.matches(AMEX_REGEX) && luhnCheck(cardNumber);
        }

        return isValid;
    }

    /**
     * This method is used to check a credit card number using the Luhn Algorithm,
     * otherwise known as the Modulus 10 algorithm.
     */
    private boolean luhnCheck(String cardNumber) {
        int checksum = 0;
        int sumOdd = 0;
        int sumEven = 0;

        // Reverse number
        cardNumber = new StringBuffer(cardNumber).reverse().toString();

        // After the reversal, index 0 is the check digit and the odd indexes are the doubled ones.
        // For example, "18" reverses to "81": 8 is added as is and 1 is doubled to 2, giving 10,
        // so it is valid.
        for (int i = 0; i < cardNumber.length(); i++) {
            int digit = Character.digit(cardNumber.charAt(i), 10);

            if ((i % 2) == 0) {
                // This is for odd digits, they are 1-indexed in the algorithm
                sumEven += digit;
            } else {
                // This is for even digits, which happen to be odd in this case
                //Double me
                sumOdd += 2 * digit;

                // Doubling 5–9 gives 10–18, whose digit sum is the doubled value minus 9; for
                // example, 7 becomes 14, and then 5.
                if (digit >= 5) {
                    // If the value of a number is greater than or equals to 5
                    // after being doubled (because of "looping" over 9, logically
                    // 5 loops back to 1, 6 to 2, etc.)
                    sumOdd -= 9;
                }
            }
        }

        // The check value is the sum of the value of both even/odd digits
        checksum = sumEven + sumOdd;

        // If the modulus of the checksum and 10 equals 0 then the card is valid
        return (checksum % 10) == 0;
    }

    /**
     * The type field opens a list dialog instead of taking typed input; returning true consumes
     * each touch, so the field's own focus and keyboard handling never run.
     */
    private View.OnTouchListener cardTypeListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                Util.hideKeyboard(getActivity(), mCardType);

                ((BaseActivity) getActivity()).showAlert(null, -1,
                        new ArrayAdapter<String>(getActivity(), R.layout.list_item_single_textview,
                                Arrays.asList(getActivity().getResources().getStringArray(R.array.cc_array))),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The picked position is stored directly, so the entries of
                                // R.array.cc_array must be in the same order as CardTypes.
                                mCardTypeSelected = position;
                                mCardType.setText(getCardType(position));

                                ((BaseActivity) getActivity()).hideAlert();
                            }
                        }, 1, false, false);

            }
            return true;
        }
    };

    /**
     * The expiry field opens a date picker in the same way; it likewise consumes every touch.
     */
    private View.OnTouchListener expirationListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                Util.hideKeyboard(getActivity(), mExpirationDate);

                // With no expiry yet, the picker starts at the current month and year;
                // Calendar.MONTH is 0-based, hence the +1.
                if (TextUtils.isEmpty(mExpirationDate.getText())) {
                    Calendar c = Calendar.getInstance();
                    mExpMonth = c.get(Calendar.MONTH) + 1;
                    mExpYear = c.get(Calendar.YEAR);
                }

                CMDatePickerFragment.newInstance(AddEditCreditCardFragment.this, false, mExpMonth,
                        1, mExpYear, "Select Expiration ", true).show(getActivity().getSupportFragmentManager(),
                        CMDatePickerFragment.class.getCanonicalName());
            }
            return true;
        }
    };

    @Override public void onCMDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Writes the expiry as unpadded month/year, so 3 and 2027 give "3/2027", the same form
        // onResume parses.
        mExpirationDate.setText(monthOfYear + "/" + year);

        mExpMonth = monthOfYear;
        mExpYear = year;
    }

    /**
     * Asks the scanner to also require a numeric-only postal code, the expiry and the cardholder
     * name, so that one scan can fill every field of the form.
     */
    private void launchCardIoScanner() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.requirePostalCode", true);
        scanIntent.putExtra("io.card.payment.restrictPostalCodeToNumericOnly", true);
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCardholderName", true);
        scanIntent.putExtra("io.card.payment.guideColor", getResources().getColor(R.color.red));
        startActivityForResult(scanIntent, CARD_IO_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and any result without scan data, such as a cancelled scan.
        if(requestCode == CARD_IO_REQUEST_CODE && data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

            CardType type = scanResult.getCardType();
            // Any card type other than the four supported shows a toast and leaves the form
            // unchanged.
            switch (type) {
                case AMEX:
                    mCardTypeSelected = CardTypes.Amex.ordinal();
                    break;
                case DISCOVER:
                    mCardTypeSelected = CardTypes.Discover.ordinal();
                    break;
                case MASTERCARD:
                    mCardTypeSelected = CardTypes.MasterCard.ordinal();
                    break;
                case VISA:
                    mCardTypeSelected = CardTypes.Visa.ordinal();
                    break;
                default:
                    Toast.makeText(getActivity(), getString(R.string.scan_error), Toast.LENGTH_SHORT).show();
                    return;
            }
            mCardNumber.setText(scanResult.cardNumber);
            mBillingZip.setText(scanResult.postalCode);
            mBillingName.setText(scanResult.cardholderName);
            mCardType.setText(getCardType(mCardTypeSelected));
            // The arguments follow onCMDateSet's order of year then month, so the expiry text and
            // mExpMonth and mExpYear update together.
            onCMDateSet(null, scanResult.expiryYear, scanResult.expiryMonth, 1);
        }
    }

    private void onSaveClicked() {
        // A negative value comes from getCardTypeFromQO failing to recognise the stored card code.
        if(mCardTypeSelected < 0) {
            ((BaseActivity) getActivity()).showAlert(null, -1,
                    getString(R.string.select_card_type), 1, false);
        } else {
            // A card is good through the last day of its expiry month: compare with the first day after it.
            GregorianCalendar cal = new GregorianCalendar(mExpYear, mExpMonth, 1);
            // The length is taken from the untrimmed text, while isCreditCardValid trims before
            // matching.
            int numLength = mCardNumber.getText().toString().length();
            // card numbers must have 15 or 16 digits
            if(numLength > 16 || numLength < 15) {
                ((BaseActivity) getActivity()).showAlert(null, -1,
                        getString(R.string.card_number_type_mismatch), 1, false);
            } else if(doesCardExist()) {
                ((BaseActivity) getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
                    @Override public void onOkDialog(int requestCode, String message) {

                    }

                    @Override public void onCancelDialog(int requestCode, String message) {

                    }
                }, -1,
                        "Credit Card already saved.\nTry another card.", 1, false);
            } else if(!isCreditCardValid(mCardNumber)) {
                ((BaseActivity) getActivity()).showAlert(null, -1,
                        getString(R.string.card_number_type_mismatch), 1, false);
            } else if (cal.before(Calendar.getInstance())) {
                ((BaseActivity) getActivity()).showAlert(null, -1, getString(R.string.invalid_expiration), 1, false);
            } else {
                modifyCard();
            }
        }
    }
}
