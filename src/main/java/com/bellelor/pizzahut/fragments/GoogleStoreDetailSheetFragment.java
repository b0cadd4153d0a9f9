/*
 * Builds store-detail sheets whose store, order state and optional delivery address travel in the
 * argument bundle, and opens an external map for the store. startMapIntent asks for driving
 * directions from the device location when one is known, and otherwise falls back to a plain
 * address search.
 */
package com.bellelor.pizzahut.fragments;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;

import java.util.Locale;

public class GoogleStoreDetailSheetFragment extends StoreDetailSheetFragment {
    /**
     * Creates a new instance of a StoreDetailSheetFragment
     *
     * @param store information to display
     * @return an instance of the StoreDetailSheetFragment
     */
    public static GoogleStoreDetailSheetFragment newInstance(@NonNull StoreInfo store, int orderState) {
        // Values kept in the arguments bundle are restored by Android when the fragment is
        // re-created, unlike plain fields.
        Bundle args = new Bundle();
        args.putSerializable("storeDetail", store);
        args.putInt("orderState", orderState);

        GoogleStoreDetailSheetFragment fragment = new GoogleStoreDetailSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance of a StoreDetailSheetFragment
     *
     * @param store information to display
     * @return an instance of the StoreDetailSheetFragment
     */
    public static GoogleStoreDetailSheetFragment newInstance(@NonNull StoreInfo store,
                                                             @NonNull Address deliveryAddress) {
        // Reuses the other factory with order state 0, then adds the delivery address to that same
        // bundle.
        GoogleStoreDetailSheetFragment frag = GoogleStoreDetailSheetFragment.newInstance(store, 0);
        Bundle args = frag.getArguments();
        args.putSerializable("deliveryAddress", deliveryAddress);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void startMapIntent(StoreInfo store, Location myLocation) {
        Uri mapUri = null;
        String googleMapsUri = "http://maps.google.com/maps?saddr=%f,%f&daddr=%s";
        String googleMapsUriAlt = "geo:0,0?q=%s";
        // Joins street, city, state and zip, for example "12 Oak St Dallas,TX 75001" with a comma
        // only between city and state.
        String storeAddressUri = "%s %s,%s %s";
        String storeAddress = String.format(storeAddressUri, store.getAddress(),
                store.getCity(), store.getState(), store.getZip());

        // Directions need a start point, so this branch runs only when a device location is known.
        if (myLocation != null) {
            // Locale.US keeps the decimal point for the coordinates, giving
            // saddr=32.780000,-96.800000 rather than a comma form that would split the query.
            String url = String.format(Locale.US, googleMapsUri, myLocation.getLatitude(), myLocation.getLongitude(),
                    Uri.parse(storeAddress));
            mapUri = Uri.parse(url);
        }

        // Reached only when myLocation was null, so the map app is asked to search for the address
        // instead of routing to it.
        if (null == mapUri) {
            String url = String.format(googleMapsUriAlt, storeAddress);
            mapUri = Uri.parse(url);
        }

        // Any exception from launching, such as no installed app handling ACTION_VIEW for this
        // URI, is ignored and the sheet simply stays open.
        try {
            Intent maps = new Intent(Intent.ACTION_VIEW, mapUri);
            startActivity(maps);
        } catch (Exception ignored) {}
    }
}
