/*
 * Renders StoreInfo entries as ListView rows showing the street address, a "city, state zip" line,
 * the distance with its units and an optional carryout promise time. A recycled row is reused as
 * it is, and every field, including the promise-time block's visibility, is set again on each bind
 * so that nothing from the previous store is left behind.
 */
package com.bellelor.pizzahut.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;

import java.util.List;

public class NearbyStoresAdapter extends ArrayAdapter<StoreInfo>
{
    private Context   mContext;

    public NearbyStoresAdapter(Context context, int textViewResourceId, List<StoreInfo> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View old, ViewGroup parent)
    {
        final StoreInfo storeinfo =  getItem(position);
        View v;
        if (old != null)
        {
            // No view holder is kept, so every field below is looked up again with findViewById on
            // each bind.
            v = old;
        }
        else
        {
            v = LayoutInflater.from(mContext).inflate(R.layout.list_item_store_locator, parent, false);
        }
        ((TextView)v.findViewById(R.id.ns_addr1)).setText(storeinfo.getAddress());
        ((TextView)v.findViewById(R.id.ns_addr2)).setText(String.format("%s, %s %s", storeinfo.getCity(), storeinfo.getState(), storeinfo.getZip()));
        ((TextView)v.findViewById(R.id.ns_distance)).setText(storeinfo.getDistanceString());
        ((TextView)v.findViewById(R.id.ns_units)).setText(storeinfo.getDistanceUnits());


        // When the time is shown it gets an asterisk suffix, so a promise time of "20" is
        // displayed as "20*".
        if (storeinfo.shouldShowCarryoutPromiseTime())
        {
            ((TextView) v.findViewById(R.id.ns_promise_time)).setText(String.format("%s*", storeinfo.getCarryoutPromiseTime()));
            v.findViewById(R.id.promise_time_layout).setVisibility(View.VISIBLE);
        }
        else
        {
            // This has to be reset explicitly, because a recycled row may still be showing the
            // block from the store it displayed before.
            v.findViewById(R.id.promise_time_layout).setVisibility(View.GONE);
        }

        return v;
    }


}
