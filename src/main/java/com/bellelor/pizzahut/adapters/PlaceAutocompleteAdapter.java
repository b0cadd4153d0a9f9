/*
 * Feeds an AutoCompleteTextView with place predictions. The view's text reaches the Filter from
 * getFilter, whose performFiltering runs on the Filter's worker thread and blocks in lookUp until
 * the Places request answers. publishResults then swaps mResults on the UI thread and notifies the
 * list. getCount, getItem and getView read only mResults, so the dropdown shows whatever the
 * latest published lookup returned. setBounds affects only lookups that start after it.
 */
package com.bellelor.pizzahut.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Address suggestions for an AutoCompleteTextView: what is typed is looked up through the Places
 * geo data API near the given bounds; each row shows the prediction's text.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {
    private final GoogleApiClient mGoogleApiClient;
    private final AutocompleteFilter mPlaceFilter;
    /**
     * Not final because setBounds can replace it; each lookUp reads the current value when it
     * builds the request.
     */
    private LatLngBounds mBounds;
    /**
     * Replaced whole by publishResults and never edited in place; it starts empty, so getCount is
     * 0 before the first lookup.
     */
    private List<AutocompletePrediction> mResults = new ArrayList<>();

    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient, LatLngBounds bounds,
            AutocompleteFilter filter) {
        // The parent's own item list is never filled; the layout and text1 id only let
        // super.getView inflate or reuse a row, which getView then retitles.
        super(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    @Override
    public int getCount() {
        // The count comes from mResults, not from the parent's empty list, so the dropdown sizes
        // itself by the latest published lookup.
        return mResults.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        // An out-of-range position gives null instead of throwing, for example position 3 against
        // a two-item list.
        return position < mResults.size() ? mResults.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView fills the row from the item's toString; the next line replaces that with
        // the prediction's full text, with no style span (null).
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getFullText(null));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint gives an empty list without any network call.
                List<AutocompletePrediction> found = constraint == null ? new ArrayList<>() : lookUp(constraint.toString());
                results.values = found;
                // publishResults reads count to choose between refreshing the list and
                // invalidating it.
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread, the same thread as getView, so the swap cannot interleave
                // with a row being drawn.
                mResults = (List<AutocompletePrediction>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // With no results, observers are told the data is no longer valid, rather than
                    // only changed.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A chosen suggestion fills the text box with its full address text rather than
                // the object's toString.
                return resultValue instanceof AutocompletePrediction
                        ? ((AutocompletePrediction) resultValue).getFullText(null) : super.convertResultToString(resultValue);
            }
        };
    }

    private List<AutocompletePrediction> lookUp(String query) {
        List<AutocompletePrediction> found = new ArrayList<>();
        // await blocks the calling thread for up to 60 seconds; its only caller is
        // performFiltering, which runs off the UI thread.
        AutocompletePredictionBuffer buffer = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, query, mBounds, mPlaceFilter)
                .await(60, TimeUnit.SECONDS);
        // On a non-success status the list stays empty, so the dropdown shows nothing rather than
        // an error.
        if (buffer.getStatus().isSuccess()) {
            for (int i = 0; i < buffer.getCount(); i++) {
                // freeze copies each prediction out of the buffer so that it outlives the release
                // below.
                found.add(buffer.get(i).freeze());
            }
        }
        // The frozen copies in found do not depend on the buffer, so it can be released before
        // they are returned.
        buffer.release();
        return found;
    }
}
