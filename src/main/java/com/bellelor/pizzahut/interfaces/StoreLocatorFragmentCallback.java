/*
 * Declares the calls a map fragment makes back to its host: reading the list's selected store,
 * showing or hiding the detail sheet and the action bar, reporting pin taps, and getting the
 * shared GoogleApiClient.
 */
package com.bellelor.pizzahut.interfaces;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * What the store map asks of the store locator.
 */
public interface StoreLocatorFragmentCallback {
    StoreInfo getSelectedListViewStore();

    void showStoreDetailSheet(StoreInfo storeInfo);

    void hideStoreDetailSheet();

    int getTotalActionBarHeight();

    boolean isActionBarShowing();

    void showActionBarTabsAndSearch();

    void hideActionBarTabsAndSearch();

    void storeMapPinTapped();

    GoogleApiClient getGoogleApiClient();
}
