// Stand-in for the Places SDK (its old API is no longer served): a place found by the geocoder.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Place {
    public static final int TYPE_STREET_ADDRESS = 1021;

    private final CharSequence address;
    private final LatLng latLng;
    private final List<Integer> placeTypes;

    Place(CharSequence address, LatLng latLng, List<Integer> placeTypes) {
        this.address = address;
        this.latLng = latLng;
        this.placeTypes = placeTypes;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<Integer> getPlaceTypes() {
        return placeTypes;
    }
}
