// Stand-in for the Places SDK's geo data API (the service can't be had): suggestions and places come from
// the platform's Geocoder, so they work wherever a geocoder is present and are empty elsewhere.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {
    static Context context;

    private static List<Address> lookUp(String text, int max) throws IOException {
        if (context == null || !Geocoder.isPresent()) {
            throw new IOException("no geocoder");
        }
        List<Address> found = new Geocoder(context, Locale.US).getFromLocationName(text, max);
        return found == null ? Collections.emptyList() : found;
    }

    private static String line(Address a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            b.append(i == 0 ? "" : ", ").append(a.getAddressLine(i));
        }
        return b.toString();
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        try {
            for (Address a : lookUp(query, 5)) {
                // Only the filter's country narrows the geocoder's results here, and the query
                // bounds and the filter's type are ignored; the Places SDK uses the bounds to bias
                // predictions and the type to restrict them.
                if (filter == null || filter.country == null || filter.country.equalsIgnoreCase(a.getCountryCode())) {
                    String full = line(a);
                    int comma = full.indexOf(", ");
                    predictions.add(new AutocompletePrediction(full, comma < 0 ? full : full.substring(0, comma)));
                }
            }
        } catch (IOException e) {
            return PlaceResults.done(new AutocompletePredictionBuffer(new Status(CommonStatusCodes.NETWORK_ERROR), null));
        }
        return PlaceResults.done(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> places = new ArrayList<>();
        try {
            for (String id : placeIds) {
                // Each id is geocoded as address text, and at most one address is kept per id,
                // whereas the Places SDK looks places up by their place IDs.
                for (Address a : lookUp(id, 1)) {
                    places.add(new Place(line(a), new LatLng(a.getLatitude(), a.getLongitude()),
                            Collections.singletonList(a.getThoroughfare() != null ? Place.TYPE_STREET_ADDRESS : 0)));
                }
            }
        } catch (IOException e) {
            return PlaceResults.done(new PlaceBuffer(new Status(CommonStatusCodes.NETWORK_ERROR), null));
        }
        return PlaceResults.done(new PlaceBuffer(places.isEmpty() ? new Status(CommonStatusCodes.ERROR) : Status.RESULT_SUCCESS, places));
    }
}
