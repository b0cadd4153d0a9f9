/*
 * Shows store search results as markers on a map and switches the map between two states. In the
 * collapsed state the host's action bar tabs, search and store detail sheet are visible; in the
 * expanded state they are hidden. The host activity, cast to StoreLocatorFragmentCallback on
 * attach, supplies the action bar height and any store picked in the list view, and it shows or
 * hides the bars and sheet. In return, the host pushes new results, new searches and permission
 * changes through the StoreLocatorActivityCallback methods. Lifecycle calls are forwarded to the
 * StoreLocatorMapView, and each resume or result update logs a carry-out or dine-in page view.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrarel.utils.ViewUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.interfaces.StoreLocatorActivityCallback;
import com.bellelor.pizzahut.interfaces.StoreLocatorFragmentCallback;
import com.bellelor.pizzahut.maps.StoreLocatorMapView;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;

import java.util.ArrayList;
import java.util.List;

public class StoreLocatorMapFragment extends BaseFragment implements StoreLocatorActivityCallback,
        StoreLocatorMapView.StoreMarkerClickListener {
    /**
     * Bundle key that onCreate checks for a preselected store.
     */
    private static final String STORE_INFO = "selectedStore";

    private static final String STORE_INFO_LIST = "storeList";

    /**
     * Picks carry-out rather than dine-in analytics page names in onResume and onStoreListUpdated;
     * only newInstance sets it.
     */
    private boolean mCarryOut;

    /**
     * Host activity as cast in onAttach; it stays null if the activity does not implement the
     * interface.
     */
    private StoreLocatorFragmentCallback mCallback;

    private StoreLocatorMapView mMapView;

    private Button mSelectLocation;

    /**
     * Store whose detail sheet is shown. It is set from the host's list view or by a marker tap,
     * and cleared by a new search. Whether it is set decides the map's bottom padding and whether
     * the select-location button may appear.
     */
    private StoreInfo mSelectedStore;

    /**
     * Backing list for the markers; onStoreListUpdated clears and refills it in place, so it must
     * be a mutable list such as the ArrayList passed to newInstance.
     */
    private List<StoreInfo> mStoreList;

    /**
     * Builds the fragment with the results stored as a serializable argument. The cast requires
     * the caller to pass an ArrayList; any other List type throws ClassCastException here.
     */
    public static StoreLocatorMapFragment newInstance(@NonNull List<StoreInfo> storeInfo,
            boolean carryout) {
        StoreLocatorMapFragment fragment = new StoreLocatorMapFragment();

        Bundle args = new Bundle();

        args.putSerializable(STORE_INFO_LIST, (ArrayList<StoreInfo>) storeInfo);

        fragment.setArguments(args);

        fragment.mCarryOut = carryout;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the store list, and a selected store if one was put under STORE_INFO, from the
        // arguments, which survive fragment recreation.
        Bundle args = getArguments();
        if (args != null) {
            mSelectedStore = (StoreInfo) args.getSerializable(STORE_INFO);
            mStoreList = (List<StoreInfo>) args.getSerializable(STORE_INFO_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_carryout_map, container, false);
        // The select-location button collapses the map, which shows the action bars again and,
        // when a store is selected, its detail sheet.
        mSelectLocation = (Button) root.findViewById(R.id.select_location);
        mSelectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseMap();
            }
        });

        mMapView = (StoreLocatorMapView) root.findViewById(R.id.map_view);
        // The map view needs the activity and saved state passed in before any marker or camera
        // calls; marker taps come back through onMarkerClicked.
        mMapView.onCreateOverride(getActivity(), savedInstanceState);
        mMapView.addStoreMarkerClickListener(this);

        // Check to see if we're bypassing the map to show a list card
        mSelectedStore = mCallback.getSelectedListViewStore();
        if (mSelectedStore != null) {
            mCallback.showStoreDetailSheet(mSelectedStore);
        }

        // Setup waits until the map is ready: it starts centred on the United States, then draws
        // markers and focuses on the selected store.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                googleMap.moveCamera(
                        CameraUpdateFactory.newLatLng(StoreLocatorMapView.getCenterUnitedStates()));

                // Map list of stores
                if (mStoreList != null && ViewCompat.isLaidOut(mMapView)) {
                    // Draws a marker for each store and passes the selected store along; this step
                    // is skipped when the view has not been laid out yet.
                    mMapView.addMarkersForStoresWithSelected(mStoreList, mSelectedStore);
                }

                // Map selected store
                if (mSelectedStore != null) {
                    // Centres on the selected store at once, replacing the United States default.
                    mMapView.moveCamera(mMapView.getLatLng(mSelectedStore.getLat(),
                            mSelectedStore.getLon()));
                }

                // Use padding to account for the actionbar height to ensure that
                // google logo and current location icon shows at the bottom of the map
                googleMap.setPadding(0, mCallback.getTotalActionBarHeight(), 0,
                        (mSelectedStore != null ? 680 : 0));
                // Fires once: on the first location fix it pans to the user only when there are no
                // stores to show, then removes itself and makes the map visible.
                googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        if (mStoreList == null || mStoreList.isEmpty()) {
                            mMapView.animateCamera(
                                    new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                        googleMap.setOnMyLocationChangeListener(null);
                        mMapView.setVisibility(View.VISIBLE);
                    }
                });
                // A tap on the map toggles the state: if the action bar is showing, the map
                // expands; otherwise it collapses back.
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (mCallback.isActionBarShowing()) {
                            expandMap();
                        } else {
                            collapseMap();
                        }

                    }
                });
            }
        });
        return root;
    }

    /**
     * Collapsing is a special action for the map in order to show the top action bar and to give
     * the map the correct padding. This also allows the user to select a new location.
     */
    private void collapseMap() {
        mCallback.showActionBarTabsAndSearch();
        // With a selected store, the detail sheet takes the place of the select-location button.
        if (mSelectedStore != null) {
            mCallback.showStoreDetailSheet(mSelectedStore);
            mSelectLocation.setVisibility(View.GONE);
        }

        // Bottom padding is 227dp converted to pixels while a sheet is shown (for example, 681 px
        // at a density of 3), so the map's logo and controls sit above the sheet; the camera then
        // animates to the store.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Use padding to account for the actionbar height to ensure that
                // google logo and current location icon shows at the bottom of the map
                googleMap.setPadding(0, mCallback.getTotalActionBarHeight(), 0,
                        (mSelectedStore != null ? (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 227,
                                        getResources().getDisplayMetrics()) : 0));

                if (mSelectedStore != null) {
                    mMapView.animateCamera(mMapView.getLatLng(mSelectedStore.getLat(),
                            mSelectedStore.getLon()));
                }
            }
        });
    }

    /**
     * Expanding is a special action for the map in order to hide the top action bar and to give the
     * map the correct padding. This does <b>NOT</b> allow the user to select a new location.
     */
    private void expandMap() {
        mCallback.hideActionBarTabsAndSearch();
        mCallback.hideStoreDetailSheet();
        // The select-location button shows only when a store is selected, since only then is there
        // something to pick.
        ViewUtils.setViewsVisibility(mSelectedStore != null, mSelectLocation);

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // With the bars and sheet hidden, the padding is removed so the map fills the
                // whole view.
                googleMap.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check covers lifecycle calls that arrive before onCreateView has built the map
        // view.
        if (mMapView != null) {
            mMapView.onResume();
        }

        // Logs the store-search page view under the carry-out or dine-in screen name.
        if (mCarryOut) {
            List<Pair<Integer, String>> customDimension = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_CARRYOUT_MAP_VIEW_SEARCH);
            List<Pair<Integer, String>> customContent = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_CARRYOUT_MAP_VIEW_SEARCH);
            CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(
                    CMAnalyticsValues.PageView.CARRYOUT_STORE_SEARCH, customDimension,
                    customContent);
        } else {
            List<Pair<Integer, String>> customDimension = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_DINE_IN_SEARCH);
            List<Pair<Integer, String>> customContent = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_DINE_IN_SEARCH);
            CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(
                    CMAnalyticsValues.PageView.DINE_IN_STORE_SEARCH,
                    customDimension, customContent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The map view is torn down before the fragment's own destroy runs.
        if (mMapView != null) {
            mMapView.onDestroyOverride();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the callback leaves mCallback null.
            mCallback = (StoreLocatorFragmentCallback) activity;
        } catch (ClassCastException e) {
            // just continue quietly
        }
    }

    @Override
    public void onStoreListUpdated(List<StoreInfo> stores) {
        // Clears the list in place and refills it; null or empty results remove all markers
        // instead.
        mStoreList.clear();
        if (stores != null && !stores.isEmpty()) {
            mStoreList.addAll(stores);
            mMapView.addMarkersForStores(stores);
        } else {
            mMapView.clearMap();
        }

        // Each update is logged as a search-result page view for the current mode.
        if (mCarryOut) {
            List<Pair<Integer, String>> customDimension = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_CARRYOUT_SEARCH_RESULT);
            List<Pair<Integer, String>> customContent = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_CARRYOUT_SEARCH_RESULT);
            CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(
                    CMAnalyticsValues.PageView.CARRYOUT_STORE_SEARCH_RESULT, customDimension,
                    customContent);
        } else {
            List<Pair<Integer, String>> customDimension = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_DINE_IN_SEARCH_RESULT);
            List<Pair<Integer, String>> customContent = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_DINE_IN_SEARCH_RESULT);
            CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(
                    CMAnalyticsValues.PageView.DINE_IN_STORE_SEARCH_RESULT,
                    customDimension, customContent);
        }
    }

    @Override
    public void onNewSearchPerformed() {
        // A new search drops the selected store, so collapsing shows the bars with no sheet and
        // zero bottom padding.
        mSelectedStore = null;
        collapseMap();
    }

    @Override
    public void onLocationPermissionChanged(boolean granted) {
        if (mMapView != null) {
            // Passes the permission result on so the map's my-location layer matches it.
            mMapView.setLocationEnabled(granted);
        }
    }

    @Override
    public void onMarkerClicked(Marker marker, StoreInfo storeInfo) {
        try {
            // Tells the host about the pin tap; a host without the callback interface is skipped.
            StoreLocatorFragmentCallback activity = (StoreLocatorFragmentCallback) getActivity();
            activity.storeMapPinTapped();
        } catch (ClassCastException e) {
            // just continue quietly
        }

        // In the expanded state the tap only reveals the select-location button; in the collapsed
        // state it shows the tapped store's sheet and animates the camera to it.
        mSelectedStore = storeInfo;
        if (!mCallback.isActionBarShowing()) {
            // If the user has tapped a marker then we'll allow them to select it as an option
            mSelectLocation.setVisibility(View.VISIBLE);
        } else {
            collapseMap();
        }
    }
}
