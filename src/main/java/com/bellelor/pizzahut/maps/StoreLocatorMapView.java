/*
 * Map view for store locations: onCreateOverride starts the map and routes marker taps to
 * listeners, the add methods replace all markers and record which store each one stands for, and
 * onDestroyOverride clears that state and ends the map. Every map change runs inside getMapAsync,
 * so it happens once the map is ready rather than at the call. The owner calls onCreateOverride
 * first, since it runs the MapView onCreate the map needs, and onDestroyOverride last.
 */
package com.bellelor.pizzahut.maps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store locator's map: a marker per store (the selected one highlighted), camera moves, and a
 * listener told which store's marker was tapped. The owner forwards the map lifecycle to it.
 */
public class StoreLocatorMapView extends MapView {

    public interface StoreMarkerClickListener {
        void onMarkerClicked(Marker marker, StoreInfo storeInfo);
    }

    /**
     * Handed out by getCenterUnitedStates for callers with no store to show; this class's own
     * camera moves don't use it.
     */
    private static final LatLng CENTER_UNITED_STATES = new LatLng(39.8283, -98.5795);
    /**
     * Zoom level shared by moveCamera and animateCamera.
     */
    private static final float STORE_ZOOM = 13f;

    /**
     * Turns a tapped marker back into its store; it is rebuilt by each add call and emptied
     * whenever the map is cleared, because map.clear removes the markers that are its keys.
     */
    private final Map<Marker, StoreInfo> mMarkers = new HashMap<>();
    private final List<StoreMarkerClickListener> mListeners = new ArrayList<>();

    public StoreLocatorMapView(Context context) {
        super(context);
    }

    public StoreLocatorMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreLocatorMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static LatLng getCenterUnitedStates() {
        return CENTER_UNITED_STATES;
    }

    public void onCreateOverride(Activity activity, Bundle savedInstanceState) {
        onCreate(savedInstanceState);
        MapsInitializer.initialize(activity);
        // The click listener is set inside getMapAsync because the map object exists only once it
        // is ready.
        getMapAsync(map -> map.setOnMarkerClickListener(marker -> {
            StoreInfo store = mMarkers.get(marker);
            for (StoreMarkerClickListener listener : mListeners) {
                // Listeners are called even for a marker that is not in mMarkers, and they get a
                // null store.
                listener.onMarkerClicked(marker, store);
            }
            // Returning true consumes the tap, so the map skips its default camera move and info
            // window for store markers; a tap on any other marker keeps the default behaviour.
            return store != null;
        }));
    }

    public void onDestroyOverride() {
        // The markers and listeners are dropped before onDestroy, which releases the stores and
        // callers they hold.
        mMarkers.clear();
        mListeners.clear();
        onDestroy();
    }

    public void addStoreMarkerClickListener(StoreMarkerClickListener listener) {
        mListeners.add(listener);
    }

    /** The position of a store's latitude and longitude strings, or null when they aren't numbers. */
    public LatLng getLatLng(String latitude, String longitude) {
        try {
            // Example: "40.7" and "-74.0" give a LatLng; "abc" throws NumberFormatException and a
            // null string throws NullPointerException, and both cases return null.
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    public void moveCamera(LatLng latLng) {
        // A null position, such as getLatLng returns for bad coordinates, is ignored instead of
        // moving the camera.
        if (latLng != null) {
            getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, STORE_ZOOM)));
        }
    }

    public void animateCamera(LatLng latLng) {
        if (latLng != null) {
            // Same as moveCamera, but the camera animates to the position.
            getMapAsync(map -> map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, STORE_ZOOM)));
        }
    }

    public void addMarkerForStore(StoreInfo store) {
        // Passing the store as the selected one gives its single marker full opacity.
        addMarkersForStoresWithSelected(java.util.Collections.singletonList(store), store);
    }

    public void addMarkersForStores(List<StoreInfo> stores) {
        addMarkersForStoresWithSelected(stores, null);
    }

    public void addMarkersForStoresWithSelected(List<StoreInfo> stores, StoreInfo selected) {
        getMapAsync(map -> {
            // The old markers are removed first, so each call shows exactly the given stores.
            map.clear();
            mMarkers.clear();
            for (StoreInfo store : stores) {
                LatLng position = getLatLng(store.getLat(), store.getLon());
                // A store whose coordinates don't parse gets no marker and so cannot be tapped.
                if (position != null) {
                    Marker marker = map.addMarker(new MarkerOptions().position(position)
                            .title(store.getAddress())
                            .alpha(selected == null || store == selected ? 1f : 0.6f));
                    mMarkers.put(marker, store);
                }
            }
        });
    }

    public void clearMap() {
        getMapAsync(map -> {
            map.clear();
            mMarkers.clear();
        });
    }

    @SuppressLint("MissingPermission")
    public void setLocationEnabled(boolean enabled) {
        // The caller must hold a location permission before enabling, since setMyLocationEnabled
        // throws SecurityException without one; the lint check is suppressed because this method
        // does not check.
        getMapAsync(map -> map.setMyLocationEnabled(enabled));
    }
}
