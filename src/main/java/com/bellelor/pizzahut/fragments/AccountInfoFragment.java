/*
 * Shows a signed-in user's account options as a tappable list and sends each tap to the matching
 * screen. onCreateView inflates the layout and keeps the host activity. onActivityCreated then
 * fills the list from a string array, or leaves it empty when no user is signed in. Each tap swaps
 * in another fragment through the host, or opens a dialog of saved cards, and then logs an
 * analytics tap event. onResume logs the page view and sets the action bar title each time the
 * screen comes back.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Card;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Main Account info view that contains your options to change personal and security info
 * for signed-in users
 */
public class AccountInfoFragment extends BaseFragment {

    // Set our index values
    private static final int PERSONAL_INFO = 0;
    /**
     * Like PERSONAL_INFO, each value is compared with the tapped row position, so the order of
     * entries in the account_info_list string array decides which screen a row opens.
     */
    private static final int PASSWORD = 1;
    private static final int SECURITY_QUESTION = 2;
    private static final int SAVED_ADDRESS = 3;
    /**
     * Saved cards; the tap reports the PERSONAL_INFO label.
     */
    private static final int SAVED_CC = 4;

    private ListView mAccountInfoListView;
    /**
     * Set in onCreateView; the tap listener and showSavedCards use it to navigate and show
     * dialogs, so they depend on onCreateView having run first.
     */
    private PizzaHutActivity mActivity;

    public static AccountInfoFragment newInstance() {
        return new AccountInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host must be a PizzaHutActivity, or this cast throws ClassCastException.
        mActivity = (PizzaHutActivity) getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_account_info, container, false);
        mAccountInfoListView = (ListView) rootView.findViewById(R.id.ai_list_view);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is built once here, after the view exists, so the sign-in state is read at this
        // point and not again on resume.
        recreateList();
    }

    @Override
    public void onResume() {
        super.onResume();

        List<Pair<Integer, String>> customDimensionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.ACCOUNT_SCREEN);
        List<Pair<Integer, String>> contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.ACCOUNT_SCREEN);

        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.ACCOUNT, customDimensionData, contentGroupData);
        // The static view state is set before invalidateOptionsMenu asks the host to rebuild its
        // options menu.
        PizzaHutActivity.currentView = PizzaHutActivity.ViewState.ACCOUNT_INFO;
        getActivity().invalidateOptionsMenu();
        createDarkActionBarWithTitle(R.string.account_info);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void recreateList() {

        PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        ArrayList<String> accountItemList = new ArrayList<>();

        // With no user, or a user who is not signed in, the adapter gets an empty list, so no rows
        // show and no taps can happen.
        if (user != null && user.isSignedIn()) {
            // Handle Authenticated users
            String[] accountItems = getResources().getStringArray(R.array.account_info_list);
            Collections.addAll(accountItemList, accountItems);
        }

        mAccountInfoListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item_account_info, R.id.ai_list_item_title, accountItemList));
        mAccountInfoListView.setOnItemClickListener(accountInfoItemListener);
    }

    AdapterView.OnItemClickListener accountInfoItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A position with no case of its own falls to default, logs this label and navigates
            // nowhere.
            CMAnalyticsValues.Label label = CMAnalyticsValues.Label.PERSONAL_INFO;
            switch (position) {
                case PERSONAL_INFO:
                    // Navigate to the personal info fragment
                    label = CMAnalyticsValues.Label.PERSONAL_INFO;
                    mActivity.safeFragmentReplace(PersonalInfoFragment.newInstance(), PersonalInfoFragment.class.getCanonicalName());
                    break;
                case PASSWORD:
                    // Navigate to the change password fragment
                    label = CMAnalyticsValues.Label.PASSWORD;
                    mActivity.safeFragmentReplace(ChangePasswordFragment.newInstance(), ChangePasswordFragment.class.getCanonicalName());
                    break;
                case SECURITY_QUESTION:
                    // Navigate to the security questions fragment
                    label = CMAnalyticsValues.Label.SECURITY_QUESTIONS;
                    mActivity.safeFragmentReplace(SecurityQuestionsFragment.newInstance(true), SecurityQuestionsFragment.class.getCanonicalName());
                    break;
                case SAVED_ADDRESS:
                    // Navigate to the address screen (Saved Addresses)
                    label = CMAnalyticsValues.Label.SAVED_ADDRESSES;
                    mActivity.safeFragmentReplace(SavedAddressesFragment.newInstance(false, true), SavedAddressesFragment.class.getCanonicalName());
                    break;
                case SAVED_CC:
                    showSavedCards();
                    break;
                default:
                    break;

            }

            // Runs after the switch for every tap, default case included, so each tap logs exactly
            // one event.
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.ACCOUNT_MENU, CMAnalyticsValues.Action.TAP, label);
        }
    };

    /** The saved cards (at most two) and, below two, "Add a card"; a pick opens the card form. */
    private void showSavedCards() {
        // A null card list becomes an empty one, so the loop and size checks below also work with
        // zero cards.
        final List<Card> cards = PizzaHutApp.getInstance().getUser_2().getCreditCards() == null
                ? new ArrayList<Card>() : PizzaHutApp.getInstance().getUser_2().getCreditCards();
        List<String> rows = new ArrayList<>();
        for (Card card : cards) {
            // Each row is the card type name, a space, an ellipsis and the last four digits, then
            // the expiry in parentheses.
            rows.add(card.getFullCardTypeName() + " \u2026" + card.getCardLastFour() + " (" + card.getCardExpire() + ")");
        }
        // With zero or one card the add row lands at index cards.size(), which is what the click
        // handler checks.
        if (cards.size() < 2) {
            rows.add(getString(R.string.add_credit_card_row));
        }
        mActivity.showAlert(null, R.string.saved_credit_cards,
                new ArrayAdapter<>(getActivity(), R.layout.list_item_single_textview, rows), (parent, view, position, id) -> {
                    mActivity.hideAlert();
                    // Rows below cards.size() edit that card and the row after them adds one. With
                    // one card, position 0 edits it and position 1 opens an empty form.
                    mActivity.safeFragmentReplace(position < cards.size() ? AddEditCreditCardFragment.newInstance(cards.get(position))
                            : AddEditCreditCardFragment.newInstance(), AddEditCreditCardFragment.class.getCanonicalName());
                }, 1, true, false);
    }
}
