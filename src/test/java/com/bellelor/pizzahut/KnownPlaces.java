/*
 * A Robolectric shadow of Geocoder for tests. add stores an address with the line's first
 * comma-separated part as its street and the given coordinates, and name lookups search that
 * shared list. isPresent reports true, so code that checks for a geocoder goes on to search.
 */
package com.bellelor.pizzahut;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoder in the tests (the Places stand-in and the store sheet ask it): finds the addresses a test gives it. */
@Implements(Geocoder.class)
public class KnownPlaces {
    /**
     * Static, so the entries are shared by every shadowed Geocoder.
     */
    static final List<Address> PLACES = new ArrayList<>();

    static void add(String line, double latitude, double longitude) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        a.setThoroughfare(line.split(",")[0]);
        a.setCountryCode("US");
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        PLACES.add(a);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        List<Address> found = new ArrayList<>();
        for (Address a : PLACES) {
            // Case-insensitive substring match on the whole line, in insertion order, up to max
            // results; "main" finds "12 Main St, Springfield".
            if (found.size() < max && a.getAddressLine(0).toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
                found.add(a);
            }
        }
        return found;
    }
}
