// Stand-in for the Places SDK (its old API is no longer served): the places found for a place id.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer extends PlaceResults<Place> {
    PlaceBuffer(Status status, List<Place> places) {
        super(status, places);
    }
}
