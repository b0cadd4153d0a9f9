package com.bellelor.pizzahut.interfaces;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;

/**
 * What the store list asks of the store locator.
 */
public interface StoreLocatorListCallback {
    /**
     * Switches to the map tab with this store selected.
     */
    void showStoreMapWithStoreSelected(StoreInfo storeInfo);

    int getTotalActionBarHeight();
}
