// Stand-in for the Places SDK (its old API is no longer served): which predictions to keep.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;
    public static final int TYPE_FILTER_ADDRESS = 2;

    final int typeFilter;
    final String country;

    AutocompleteFilter(int typeFilter, String country) {
        this.typeFilter = typeFilter;
        this.country = country;
    }

    public static class Builder {
        private int typeFilter = TYPE_FILTER_NONE;
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter, country);
        }
    }
}
