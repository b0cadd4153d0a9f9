/*
 * A cursor adapter that lists previous search strings from PreviousSearchDatabase. It starts with
 * no cursor and receives rows through filtering, where runQueryOnBackgroundThread turns the typed
 * constraint into a cursor of matching searches.
 */
package com.bellelor.pizzahut.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.db.PreviousSearchDatabase;

public class PreviousSearchAdapter extends CursorAdapter
{

    private Context mContext;

    public PreviousSearchAdapter(Context context, boolean autoRequery)
    {
        // Passing a null cursor means the list starts empty until a filter query supplies rows.
        super(context, null, autoRequery);
        mContext = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return LayoutInflater.from(context).inflate(R.layout.list_item_carryout_previous_search, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // Reading the string is left to the database helper, so this adapter does not depend on
        // the cursor's column layout.
        final String searchString = PreviousSearchDatabase.getInstance(context).getSearchFromCursor(cursor);
        ((TextView)view.findViewById(R.id.carryout_list_item_text)).setText(searchString);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {

        // A FilterQueryProvider set on the adapter replaces the database lookup entirely,
        // including for an empty constraint.
        if(getFilterQueryProvider() != null)
        {
            return(getFilterQueryProvider().runQuery(constraint));
        }
        else if (constraint == null || constraint.length() == 0)
        {
            // A null or empty constraint gives a null cursor, so the list shows no suggestions
            // instead of every saved search.
            return null;
        }
        else
        {
            return PreviousSearchDatabase.getInstance(mContext).getMatchingSearches(constraint.toString());
        }
    }


}
