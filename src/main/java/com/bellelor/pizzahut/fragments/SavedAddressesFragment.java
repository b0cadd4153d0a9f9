/*
 * Shows the app-wide user's saved addresses in a list. It can hide invalid entries, and it can let
 * a row be tapped to look up a delivery store. The displayed list is rebuilt from the user held by
 * PizzaHutApp when the view is created and again on every resume, so a replaced user shows up on
 * return. Tapping a row asks the v3 client for a nearby delivery store off the main thread and, on
 * success, swaps this screen for the store detail screen. Edit and delete arrive through adapter
 * callbacks. A delete sends the user's full address list with one entry flagged, then installs the
 * user the server returns as the new app user.
 */
package com.bellelor.pizzahut.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.adapters.SavedAddressesAdapter;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.networking.quickorder.response.LoginUserResponse;
import com.bellelor.pizzahut.networking.quickorderv3.QuikOrderV3Client;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

/**
 * Both flags come only from the arguments bundle; a fragment built without arguments leaves them
 * false, so rows are not tappable and incomplete addresses are hidden.
 */
public class SavedAddressesFragment extends BaseFragment {

    private static final String ARG_ALLOW_SELECTION = "allowSelection";
    private static final String ARG_SHOW_INCOMPLETE_ADDRESSES = "showIncompleteAddresses";

    private boolean shouldAllowSelection;
    private boolean shouldShowIncompleteAddresses;
    private View mRoot;
    private ListView mListView;
    private ImageView mFab;

    private SavedAddressesAdapter mAdapter;
    /**
     * Filtered copy of the user's list, so its positions can differ from the user's list; code
     * that hands an index to other screens or the server looks the address up with indexOf on the
     * user's list instead.
     */
    private List<Address> mAddressList;

    /**
     * Replaces this screen with an AddressTypeListFragment built with 0.
     */
    private View.OnClickListener mFabClickListener = view -> {
        ((BaseActivity) getActivity()).safeFragmentReplace(AddressTypeListFragment.newInstance(0), AddressTypeListFragment.class.getCanonicalName());
    };

    /**
     * Attached only when selection is allowed; position here indexes the filtered mAddressList,
     * not the user's list.
     */
    private AdapterView.OnItemClickListener mListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Address address = mAddressList.get(position);
            // The event label joins street, city, state and zip as "street city, state zip".
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.ACCOUNT_SAVED_ADDRESSES.toString(),
                    CMAnalyticsValues.Action.TAP.toString(),
                    address.getAddress() + " " + address.getCity() + ", " + address.getState() + " " + address.getZip());
            // The index in the user's list lets the store detail screen know which saved address was chosen.
            findDeliveryStore(address, PizzaHutApp.getInstance().getUser_2().getAddressList().indexOf(address));
        }
    };

    /**
     * Both callbacks ignore the adapter's position and recover the unfiltered index with indexOf;
     * an address not found gives -1, which deleteAddress rejects through its bounds check.
     */
    private SavedAddressesAdapter.EditDeleteCallbacks mEditDeleteCallbacks = new SavedAddressesAdapter.EditDeleteCallbacks() {
        @Override
        public void onEditSelected(Address address, int position) {
            ((BaseActivity) getActivity()).safeFragmentReplace(AddEditAddressFragment.newInstance(address, PizzaHutApp.getInstance().getUser_2().getAddressList().indexOf(address)), AddEditAddressFragment.class.getCanonicalName());
        }

        @Override
        public void onDeleteSelected(Address address, int position) {
            deleteAddress(PizzaHutApp.getInstance().getUser_2().getAddressList().indexOf(address));
        }
    };

    /**
     * Storing the flags as arguments lets the framework restore them when it recreates the
     * fragment.
     */
    public static SavedAddressesFragment newInstance(boolean allowSelection, boolean showIncompleteAddresses) {
        SavedAddressesFragment frag = newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ALLOW_SELECTION, allowSelection);
        args.putBoolean(ARG_SHOW_INCOMPLETE_ADDRESSES, showIncompleteAddresses);
        frag.setArguments(args);
        return frag;
    }

    public static SavedAddressesFragment newInstance() {
        return new SavedAddressesFragment();
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public SavedAddressesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            shouldAllowSelection = args.getBoolean(ARG_ALLOW_SELECTION, false);
            shouldShowIncompleteAddresses = args.getBoolean(ARG_SHOW_INCOMPLETE_ADDRESSES, false);
        }
        // Needed for onCreateOptionsMenu to be called, which adds the edit/done item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_saved_addresses, container, false);
        mListView = (ListView) mRoot.findViewById(R.id.list_view);
        mFab = (ImageView) mRoot.findViewById(R.id.fab);

        if (shouldAllowSelection) {
            mListView.setOnItemClickListener(mListClickListener);
        } else {
            // A fully transparent selector (color 0) removes the press highlight on rows that do
            // nothing when tapped.
            mListView.setSelector(new ColorDrawable(0));
            mListView.setOnItemClickListener(null);
        }
        mFab.setOnClickListener(mFabClickListener);
        // Runs after onCreate, so the incomplete-address flag is already set when filtering.
        mAddressList = stripInvalidAddresses(PizzaHutApp.getInstance().getUser_2().getAddressList());
        mAdapter = new SavedAddressesAdapter(getActivity(), mAddressList, mEditDeleteCallbacks);
        mListView.setAdapter(mAdapter);

        return mRoot;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_saved_address, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_edit_save is handled here; any other item returns false and is left for other
        // handlers.
        boolean isHandled = true;

        switch (item.getItemId()) {
            case R.id.menu_edit_save:
                // The title names what the next tap does: "done" while editing, "edit" otherwise.
                if (mAdapter.getIsEditing()) {
                    item.setTitle(R.string.edit);
                    mAdapter.setIsEditing(false);
                } else {
                    item.setTitle(R.string.done);
                    mAdapter.setIsEditing(true);
                }
                break;
            default:
                isHandled = false;
        }

        return isHandled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads because deleteAddress and other screens may have replaced the app user while
        // this list was stale.
        mAddressList = stripInvalidAddresses(PizzaHutApp.getInstance().getUser_2().getAddressList());
        mAdapter.setAddressList(mAddressList);

        // A page view with the saved-address screen's custom dimensions and content groups is sent
        // on every resume, not only the first.
        List<Pair<Integer, String>> customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.ACCOUNT_SCREEN_SAVED_ADDRESS);
        List<Pair<Integer, String>> contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.ACCOUNT_SCREEN_SAVED_ADDRESS);

        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.ACCOUNT_SAVED_ADDRESSES, customDimsionData, contentGroupData);
        createDarkActionBarWithTitle(R.string.saved_addresses);
    }

    /**
     * With incomplete addresses hidden, returns a copy of the list without the invalid entries; the
     * user's stored list keeps them. A null or empty input yields a new empty list, never null.
     */
    public List<Address> stripInvalidAddresses(List<Address> addresses) {
        // Example with hiding on and [A valid, B invalid, C valid]: the copy is walked from index
        // 2 down to 0, B at index 1 is removed, and [A, C] is returned. Walking backward keeps the
        // not-yet-visited indices valid after a removal. With hiding off, the input list itself is
        // returned.
        if (addresses == null || addresses.size() < 1) {
            addresses = new ArrayList<>();
        } else {
            if (!shouldShowIncompleteAddresses) {
                addresses = new ArrayList<>(addresses);
                for (int i = addresses.size() - 1; i > -1; --i) {
                    if (!addresses.get(i).isValid()) {
                        addresses.remove(i);
                    }
                }
            }
        }
        return addresses;
    }

    /**
     * position is the index in the user's full list and is passed through unchanged to the store
     * detail screen.
     */
    private void findDeliveryStore(Address address, int position){
        QuikOrderV3Client.getInstance()
                .findNearbyDeliveryStore(address.getAddress(), address.getZip(), address.getCity(), address.getState())
                .map(storeInfo -> {
                    // A null store is turned into an error so the error handler shows the no-store
                    // alert instead of passing null on.
                    if (storeInfo == null) {
                        throw OnErrorThrowable.from(new Exception(getString(R.string.delivery_error_no_store_found)));
                    } else {
                        return storeInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgress(getString(R.string.carryout_retrieving_local)))
                .subscribe(storeInfo -> handleStoreInfoReturned(storeInfo, address, position),
                        RxJavaUtils.wrapOnError(throwable -> handleStoreInfoError()));
    }

    private void handleStoreInfoReturned(StoreInfo storeInfo, Address address, int selectedAddress) {
        ((BaseActivity) getActivity()).hideProgress();
        // Sets the shared PizzaHutActivity view state to DELIVERY before the detail screen
        // replaces this one.
        PizzaHutActivity.currentView = PizzaHutActivity.ViewState.DELIVERY;
        ((BaseActivity) getActivity()).safeFragmentReplace(DeliveryStoreDetailFragment.newInstance(storeInfo, address, selectedAddress), DeliveryStoreDetailFragment.class.getCanonicalName());
    }

    /**
     * Every failure, including network errors, shows the same no-store message.
     */
    private void handleStoreInfoError() {
        hideProgress();
        ((BaseActivity) getActivity()).showAlert(null, -1, getString(R.string.delivery_error_no_store_found), 1, false);
    }

    /**
     * position indexes the user's full list; a null list, -1, or an out-of-range value does
     * nothing.
     */
    private void deleteAddress(int position) {
        final PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        ArrayList<Address> listAddresses = user.getAddressList();

        if (listAddresses != null && position >= 0 && listAddresses.size() > position) {
            // mark the addresses that we want to delete
            listAddresses.get(position).setEdited(true);

            // With no observeOn above it, doOnNext runs on the io thread. A response carrying an
            // error is rethrown to reach the error handler; otherwise the returned user replaces
            // the app user and is saved if remembered.
            QuikOrderClient.getInstance().deleteAddress(listAddresses, user.getToken())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(() -> {
                        showProgress(getString(R.string.deleting_address));
                    })
                    .doOnNext(loginUserResponse -> {
                        if (loginUserResponse.hasError()) {
                            throw OnErrorThrowable.from(new Throwable(loginUserResponse.getError()));
                        } else {
                            PizzaHutUser newUser = loginUserResponse.getUser();
                            // Copied before saveCustomerIfRemembered, which decides on that flag
                            // whether to persist.
                            newUser.setRemembered(user.getRemembered());

                            PizzaHutApp.getInstance().setUser(newUser);
                            PizzaHutApp.getInstance().saveCustomerIfRemembered();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginUserResponse -> {
                        // Position indexes the user's unfiltered list, so the shown row is
                        // removed by the address itself.
                        mAddressList.remove(listAddresses.get(position));
                        // Runs only after a successful response, so a failed delete leaves the row
                        // in place.
                        mAdapter.notifyDataSetChanged();
                    },
                            RxJavaUtils.wrapOnError(throwable -> {
                                hideProgress();
                                // Undoes the delete mark on the entry at position in the current
                                // app user's list, so that entry is not sent as marked in a later
                                // request.
                                PizzaHutApp.getInstance().getUser_2().getAddressList().get(position).setEdited(false);
                                ((BaseActivity) getActivity()).showAlert(null, -1, throwable.getCause() == null ? "Error removing address." : throwable.getCause().getMessage(), 1, false);
                            }), () -> {
                                // Progress is hidden on completion rather than in onNext, so it
                                // stays up until the stream ends.
                                hideProgress();
                            });
        }
    }
}
