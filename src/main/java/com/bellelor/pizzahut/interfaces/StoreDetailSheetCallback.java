package com.bellelor.pizzahut.interfaces;

import android.location.Location;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;

/**
 * What the store detail sheet asks of its host: the user's location and starting an order.
 */
public interface StoreDetailSheetCallback {
    /**
     * Starts ordering from the store shown in the sheet.
     */
    void launchOrderFlow(StoreInfo storeInfo);

    Location getLastKnownLocation();
}
