package com.bellelor.pizzahut.interfaces;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;

import java.util.List;

/**
 * What the store locator tells its list and map tabs.
 */
public interface StoreLocatorActivityCallback {
    /**
     * Called with each new store list for both tabs to show.
     */
    void onStoreListUpdated(List<StoreInfo> stores);

    void onLocationPermissionChanged(boolean granted);

    void onNewSearchPerformed();
}
