/*
 * Shows a list of address kinds to pick before entering a delivery address or a saved address, and
 * sends each tap on to the next screen. newInstance stores the flow in the arguments, and onCreate
 * reads it back. onResume sets the title, refreshes the options menu and rebuilds the adapter on
 * every resume, so the list follows the current sign-in state. The click listener set in
 * onCreateView reads that adapter and routes to saved addresses, campus/base selection or manual
 * entry, where the fragment class depends on the flow. The nested enum ties each kind to a display
 * label and a dwell code, and maps dwell codes and addresses back to kinds.
 */
package com.bellelor.pizzahut.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.SignInActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AddressTypeListFragment extends BaseFragment {
    private static final String ARG_USER_FLOW = "arg.userFlow";
    /**
     * The array order is the order shown on screen; SIGNED_IN_TYPES below is the same list with
     * SAVED_ADDRESSES first, and it is used only in the delivery flow for a signed-in user.
     */
    private static final AddressType[] SIGNED_OUT_TYPES = {
            AddressType.HOUSE,
            AddressType.APARTMENT,
            AddressType.BUSINESS,
            AddressType.CAMPUS,
            AddressType.HOTEL,
            AddressType.BASE,
            AddressType.OTHER
    };
    private static final AddressType[] SIGNED_IN_TYPES = {
            AddressType.SAVED_ADDRESSES,
            AddressType.HOUSE,
            AddressType.APARTMENT,
            AddressType.BUSINESS,
            AddressType.CAMPUS,
            AddressType.HOTEL,
            AddressType.BASE,
            AddressType.OTHER
    };
    /**
     * Holds one of the FLOW_ constants, set once in onCreate; it decides the title, whether saved
     * addresses are offered and which manual-entry fragment opens.
     */
    @UserFlow
    private int mUserFlow;

    public static final int FLOW_SAVE_ADDRESS = 0;
    public static final int FLOW_DELIVERY = 1;

    /**
     * Lint checks that ints passed where UserFlow is annotated are one of the two flows; with
     * SOURCE retention the annotation has no runtime effect.
     */
    @IntDef(value = {FLOW_SAVE_ADDRESS, FLOW_DELIVERY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserFlow {}

    private ListView mListView;
    private ArrayAdapter<AddressType> mAdapter;

    /**
     * The flow is put in the arguments Bundle rather than a field so it is still there when the
     * framework re-creates the fragment.
     */
    public static AddressTypeListFragment newInstance(@UserFlow int userFlow) {
        final Bundle args = new Bundle();
        args.putInt(ARG_USER_FLOW, userFlow);
        final AddressTypeListFragment fragment = new AddressTypeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // With no arguments, or no flow key in them, the fragment behaves as the delivery flow.
        mUserFlow = args == null ? FLOW_DELIVERY : args.getInt(ARG_USER_FLOW, FLOW_DELIVERY);

        // Without this call the framework would not call onCreateOptionsMenu or
        // onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_delivery, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null if the inflated menu has no login item, hence the check; because
        // onResume invalidates the menu, this runs again after returning from sign-in and hides
        // the item once the user is signed in.
        MenuItem loginItem = menu.findItem(R.id.menu_login);
        if (loginItem != null) {
            if (PizzaHutApp.getInstance().getUser_2().isSignedIn()) {
                loginItem.setVisible(false);
            } else {
                loginItem.setVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean menuItemClick = false;

        switch (item.getItemId()) {
            case R.id.menu_login: {
                // Opens sign-in with no transition animation; setting the flag marks the item as
                // handled so the superclass is consulted only for other items.
                final Intent intent = SignInActivity.newIntent(getActivity(), 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);
                menuItemClick = true;
                break;
            }
        }

        return menuItemClick || super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_address_type_list, container, false);
        mListView = (ListView) rootView.findViewById(R.id.list);
        // The listener reads mAdapter at tap time, and onResume replaces that adapter, so position
        // always indexes the list currently on screen.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            final AddressType type = mAdapter.getItem(position);

            // SAVED_ADDRESSES opens the saved-address list, CAMPUS and BASE may open campus/base
            // selection, and every other kind goes straight to manual entry.
            switch (type) {
                case SAVED_ADDRESSES:
                    final BaseFragment fragment = SavedAddressesFragment.newInstance(true, false);
                    ((BaseActivity)getActivity()).safeFragmentReplace(fragment,
                            SavedAddressesFragment.class.getCanonicalName());
                    break;

                case HOUSE:
                case APARTMENT:
                case OTHER:
                case HOTEL:
                case BUSINESS:
                    launchManualAddressEntry(type);
                    break;

                case CAMPUS:
                case BASE:
                    launchCampusBaseAddressEntry(type);
                    break;
            }

            // The event is sent after navigation starts and carries the kind's label, e.g.
            // "Military base" for BASE, not its dwell code.
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.DELIVERY,
                    CMAnalyticsValues.Action.DELIVERY_ADDRESS_TYPE_TAP, type.detail);
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        final List<Pair<Integer, String>> customDimensionDataList = AnalyticsCustomDataHelper
                .getCustomDimensionData(22);
        final List<Pair<Integer, String>> contentGroupDataList = AnalyticsCustomDataHelper
                .getContentGroupData(22);

        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(
                CMAnalyticsValues.PageView.DELIVERY_STORE_SEARCH_INTRO,
                customDimensionDataList, contentGroupDataList);

        createDarkActionBarWithTitle(mUserFlow == FLOW_SAVE_ADDRESS
                ? R.string.select_address_type : R.string.delivery);
        // Forces onPrepareOptionsMenu to run again so the login item matches the current sign-in
        // state.
        getActivity().invalidateOptionsMenu();

        final AddressType[] types;
        // Example: delivery flow and signed in gives eight rows starting with saved addresses;
        // save-address flow, signed in or not, gives seven; delivery flow signed out also gives
        // seven.
        if (FLOW_SAVE_ADDRESS != mUserFlow && PizzaHutApp.getInstance().getUser_2().isSignedIn()) {
            types = SIGNED_IN_TYPES;
        } else {
            types = SIGNED_OUT_TYPES;
        }
        // ArrayAdapter renders each kind through toString, i.e. its label, into the R.id.text view
        // of each row.
        mAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_address_type, R.id.text, types);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Used to launch the CampusBaseSelectionFragment. If the feature flag shouldAllowCampusBaseSelection
     * is turned off, it launches the Manual Address Entry fragment.
     *
     * @param type either AddressType.CAMPUS | AddressType.BASE
     */
    private void launchCampusBaseAddressEntry(AddressType type){
        // Both branches replace the current fragment through BaseActivity, so the hosting activity
        // must be a BaseActivity or the cast throws ClassCastException.
        if (PizzaHutApp.getInstance().shouldAllowCampusBaseSelection()) {
            //launch Campus Base Selection fragment
            final BaseFragment fragment = CampusBaseSelectionFragment.newInstance(type);
            ((BaseActivity)getActivity()).safeFragmentReplace(fragment,
                    CampusBaseSelectionFragment.class.getCanonicalName());
        } else {
            launchManualAddressEntry(type);
        }
    }


    /**
     * Used to launch the Manual Entry Fragment as either the
     * DeliveryAddressFragment or the AddEditAddressFragment Fragment.
     * @param addressType AddressType
     */
    private void launchManualAddressEntry(AddressType addressType){
        // Create the correct manual address type depending on userflow
        AddressInputFragment fragment;
        // Only FLOW_DELIVERY opens DeliveryAddressFragment; FLOW_SAVE_ADDRESS opens
        // AddEditAddressFragment. The new fragment's runtime class name becomes its tag.
        if (FLOW_DELIVERY == mUserFlow) {
            fragment = DeliveryAddressFragment.newInstance(addressType);
        } else {
            fragment = AddEditAddressFragment.newInstance(addressType);
        }

        // Show the fragment
        ((BaseActivity)getActivity()).safeFragmentReplace(fragment,
                fragment.getClass().getCanonicalName());
    }

    /**
     * Each constant carries a label, returned by toString and sent to analytics, and a dwell code
     * used when matching addresses; SAVED_ADDRESSES has an empty code, so fromDwellCode never
     * returns it.
     */
    public enum AddressType {
        SAVED_ADDRESSES("Saved addresses", ""),
        HOUSE("House", "P"),
        APARTMENT("Apartment", "A"),
        BUSINESS("Business", "B"),
        CAMPUS("Campus", "C"),
        HOTEL("Hotel", "H"),
        BASE("Military base", "M"),
        OTHER("Other", "P");

        public String getDwellCode() {
            return dwellCode;
        }

        private final String dwellCode;
        private final String detail;

        AddressType(@NonNull String detail, @NonNull String dwellCode) {
            this.detail = detail;
            this.dwellCode = dwellCode;
        }

        @Nullable
        public static AddressType fromDwellCode(@Nullable String dwellCode) {
            AddressType type = null;

            // Null or empty input returns null without any comparison, and a code that matches no
            // branch also stays null; for example "M" gives BASE and "X" gives null.
            if (!TextUtils.isEmpty(dwellCode)) {
                if ("P".equals(dwellCode)) {
                    type = HOUSE;
                } else if ("A".equals(dwellCode)) {
                    type = APARTMENT;
                }else if ("B".equals(dwellCode)) {
                    type = BUSINESS;
                }else if ("C".equals(dwellCode)){
                    type = CAMPUS;
                }else if ("H".equals(dwellCode)){
                    type = HOTEL;
                }else if ("M".equals(dwellCode)){
                    type = BASE;
                }else if ("P".equals(dwellCode)){
                    type = OTHER;
                }
            }

            return type;
        }

        @NonNull
        public static AddressType fromAddress(@NonNull Address address) {
            // Never returns null: any dwell code fromDwellCode cannot map, including a missing
            // one, falls back to OTHER, so an address without a code is treated as OTHER.
            AddressType type = fromDwellCode(address.getDwellCode());
            // Catch all for existing addresses
            if (type == null) {
                type = AddressType.OTHER;
            }

            return type;
        }

        @Override
        public String toString() {
            return detail;
        }
    }
}
