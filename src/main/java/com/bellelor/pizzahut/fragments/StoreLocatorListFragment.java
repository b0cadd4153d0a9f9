/*
 * Shows a list of stores passed in through the fragment arguments. When a row is tapped, it
 * fetches that store's full details, merges them, logs an analytics event and asks the host
 * activity to show the store on the map. The host activity must implement
 * StoreLocatorListCallback; onAttach keeps it and the view and tap handling rely on it. One list
 * instance, mStores, is shared with the adapter and is changed in place by the activity's update
 * and new-search callbacks.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.adapters.NearbyStoresAdapter;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.interfaces.StoreLocatorActivityCallback;
import com.bellelor.pizzahut.interfaces.StoreLocatorListCallback;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreLocatorListFragment extends BaseFragment implements StoreLocatorActivityCallback {
    private static final String STORES = "stores";
    private NearbyStoresAdapter mAdapter;
    private StoreLocatorListCallback mCallback;
    private boolean mCarryOut;
    private ListView mListView;
    private View mPromiseTimeDisclaimer;
    List<StoreInfo> mStores;
    AdapterView.OnItemClickListener carryoutStoresListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long tag) {
            // The position indexes mStores directly because the adapter was built on this same
            // list.
            StoreInfo storeInfo = StoreLocatorListFragment.this.mStores.get(position);
            ((BaseActivity) StoreLocatorListFragment.this.getActivity()).showProgress(0, StoreLocatorListFragment.this.getString(R.string.loading_store_info), false);
            // The error handler also calls finishedGettingStoreInfo, with null, so the progress
            // dialog is hidden and the store is still selected using only the list's data. Results
            // are delivered on the main thread because the callback touches views.
            QuikOrderClient.getInstance().getStoreInfo(storeInfo.getStoreNumber()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(fetchedStoreInfo -> StoreLocatorListFragment.this.finishedGettingStoreInfo(storeInfo, fetchedStoreInfo), RxJavaUtils.wrapOnError(throwable -> StoreLocatorListFragment.this.finishedGettingStoreInfo(storeInfo, null)), () -> {
            });
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This cast is unchecked; it relies on newInstance having stored an ArrayList under
        // STORES.
        this.mStores = (List) getArguments().getSerializable(STORES);
    }

    public static StoreLocatorListFragment newInstance(List<StoreInfo> stores, boolean carryOut) {
        Bundle args = new Bundle();
        // The caller must pass an ArrayList; any other List implementation throws
        // ClassCastException at this cast.
        args.putSerializable(STORES, (ArrayList) stores);
        StoreLocatorListFragment fragment = new StoreLocatorListFragment();
        fragment.setArguments(args);
        // The carry-out flag picks the carry-out or dine-in analytics category and page view.
        fragment.mCarryOut = carryOut;
        return fragment;
    }

    final void finishedGettingStoreInfo(StoreInfo selectedStore, StoreInfo storeInfo) {
        Activity activity = getActivity();
        if (activity != null && (activity instanceof BaseActivity)) {
            ((BaseActivity) activity).hideProgress();
        }
        // A failed fetch leaves the list entry unchanged.
        if (storeInfo != null) {
            selectedStore.mergeStoreInfo(storeInfo);
        }
        // A null POS type becomes an empty field so the label does not contain the text "null".
        String posType = selectedStore.getPosType() == null ? "" : selectedStore.getPosType();
        // For example, store 1234 with no POS type, promise time 15-20, distance 2.3 and units mi
        // gives "1234, , 15-20, 2.3 mi".
        String label = String.format("%s, %s, %s, %s %s", selectedStore.getStoreNumber(), posType, selectedStore.getCarryoutPromiseTime(), selectedStore.getDistanceString(), selectedStore.getDistanceUnits());
        CMAnalyticsValues.Category category = this.mCarryOut ? CMAnalyticsValues.Category.CARRYOUT_LIST_STORE_DETAILS : CMAnalyticsValues.Category.DINE_IN_LIST_STORE_DETAILS;
        CMAnalytics.getInstance().trackEvent(category.toString(), CMAnalyticsValues.Action.STORE_SELECTED.toString(), label);
        this.mCallback.showStoreMapWithStoreSelected(selectedStore);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_store_locator_list, container, false);
        // This guards against a missing STORES argument, so the adapter and later clear calls
        // always have a list.
        if (this.mStores == null) {
            this.mStores = new ArrayList<>();
        }
        this.mPromiseTimeDisclaimer = root.findViewById(R.id.promise_time_disclaimer);
        this.mListView = (ListView) root.findViewById(R.id.nearby_list_view);
        this.mAdapter = new NearbyStoresAdapter(getActivity(), R.layout.list_item_store_locator, this.mStores);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(this.carryoutStoresListener);
        ((LinearLayout.LayoutParams) this.mPromiseTimeDisclaimer.getLayoutParams()).topMargin = this.mCallback.getTotalActionBarHeight();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        CMAnalyticsValues.PageView pageView = this.mCarryOut ? CMAnalyticsValues.PageView.CARRYOUT_LIST_STORE_DETAILS : CMAnalyticsValues.PageView.DINE_IN_LIST_STORE_DETAILS;
        CMAnalytics.getInstance().trackPageView(pageView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.mCallback = (StoreLocatorListCallback) activity;
        } catch (ClassCastException e) {
            // The original ClassCastException is replaced by a RuntimeException with a clearer
            // message.
            throw new RuntimeException("Activity must implement StoreLocatorListCallback");
        }
    }

    @Override
    public void onStoreListUpdated( List<StoreInfo> newStores) {
        // The list is refilled in place rather than replaced, because the adapter holds this same
        // reference. A null or empty update leaves the list empty.
        this.mStores.clear();
        if (newStores != null && !newStores.isEmpty()) {
            this.mStores.addAll(newStores);
        }
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationPermissionChanged(boolean granted) {
    }

    @Override
    public void onNewSearchPerformed() {
        // Clearing the list shows an empty list while a new search runs.
        this.mStores.clear();
        this.mAdapter.notifyDataSetChanged();
    }
}
