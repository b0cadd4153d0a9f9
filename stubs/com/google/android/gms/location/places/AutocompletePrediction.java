// Stand-in for the Places SDK (its old API is no longer served): one suggested address; its place id is the
// full address the geocoder found.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final String placeId;
    private final String primary;

    AutocompletePrediction(String placeId, String primary) {
        this.placeId = placeId;
        this.primary = primary;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * Ignores matchStyle: matches stay unstyled, unlike Places, which styles them.
     */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primary;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return placeId;
    }

    /** Predictions outlive their buffer as they are: each holds its own text. */
    public AutocompletePrediction freeze() {
        return this;
    }
}
