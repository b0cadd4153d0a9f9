/*
 * Lists saved addresses in a ListView with two modes that share one flag: normal mode shows an
 * arrow on each row, while editing mode shows edit and delete controls. Those controls report the
 * row's Address and position through EditDeleteCallbacks. Switching modes or replacing the list
 * calls notifyDataSetChanged, so every visible row is rebound.
 */
package com.bellelor.pizzahut.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrarel.utils.ViewUtils;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;

import java.util.List;

public class SavedAddressesAdapter extends BaseAdapter {

    private List<Address> mAddressList;
    private LayoutInflater mLayoutInflater;
    /**
     * A single flag for all rows, read on every bind to decide which controls are shown.
     */
    private boolean isEditing;
    private EditDeleteCallbacks mCallbacks;

    public interface EditDeleteCallbacks {

        /**
         * Gets the row's existing Address object and its list position at bind time.
         */
        void onEditSelected(Address newAddress, int position);

        void onDeleteSelected(Address oldAddress, int position);
    }

    public SavedAddressesAdapter(Context aContext, List<Address> addressList, EditDeleteCallbacks aCallbacks) {
        isEditing = false;
        mLayoutInflater = LayoutInflater.from(aContext);
        mAddressList = addressList;
        mCallbacks = aCallbacks;
    }

    /**
     * The list must not be null, because getCount calls size() on it without checking.
     */
    public void setAddressList(List<Address> aList) {
        mAddressList = aList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAddressList.size();
    }

    @Override
    public Address getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return (position < mAddressList.size()) ? mAddressList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final Address address = getItem(position);

        final ViewHolder holder;
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.list_item_saved_address, parent, false);
            holder = new ViewHolder();
            holder.addressName = (TextView)convertView.findViewById(R.id.address_name);
            holder.addressLineOne = (TextView)convertView.findViewById(R.id.address_line_one);
            holder.addressLineTwo = (TextView)convertView.findViewById(R.id.address_line_two);
            holder.cityStateZip = (TextView)convertView.findViewById(R.id.city_state_zip);
            holder.arrowIcon = (ImageView)convertView.findViewById(R.id.savedAddressArrowIcon);
            holder.editDeleteButton = convertView.findViewById(R.id.edit_delete_button_layout);
            holder.editButton = convertView.findViewById(R.id.edit_button);
            holder.deleteButton = convertView.findViewById(R.id.delete_button);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        final String addrName = address.getName();

        // A null or empty name hides the name line, and the text is still set so a recycled row
        // does not keep the old name.
        if(TextUtils.isEmpty(addrName))
        {
            holder.addressName.setVisibility(View.GONE);
        }
        else
        {
            holder.addressName.setVisibility(View.VISIBLE);
        }
        holder.addressName.setText(addrName);
        holder.addressLineOne.setText(address.getAddress());
        holder.cityStateZip.setText(String.format("%s, %s %s", address.getCity(), address.getState(), address.getZip()));
        String apt = address.getApartment();
        // When there is no apartment only the visibility changes and the old text stays, which is
        // harmless because the view is hidden.
        if (apt == null || apt.length() == 0)
        {
            holder.addressLineTwo.setVisibility(View.GONE);
        }
        else
        {
            holder.addressLineTwo.setVisibility(View.VISIBLE);
            holder.addressLineTwo.setText(apt);
        }

        // New listeners are attached on every bind so they capture this row's current address and
        // position, not those of the row the view was recycled from.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onEditSelected(address, position);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onDeleteSelected(address, position);
            }
        });

        // The two calls take opposite flags, so what is shown on the arrow and on the edit/delete
        // controls flips together with isEditing.
        ViewUtils.setViewsVisibility(!isEditing, holder.arrowIcon);
        ViewUtils.setViewsVisibility(isEditing, holder.editDeleteButton);
        return convertView;
    }

    /**
     * Rebinds every row so all of them switch between the arrow and the edit/delete controls at
     * once.
     */
    public void setIsEditing(boolean b) {
        isEditing = b;
        notifyDataSetChanged();
    }

    public boolean getIsEditing() {
        return isEditing;
    }

    /**
     * Stored in the row's tag to avoid repeating the findViewById lookups when a view is recycled.
     */
    private static class ViewHolder
    {
        TextView addressName;
        TextView addressLineOne;
        TextView addressLineTwo;
        TextView cityStateZip;
        ImageView arrowIcon;
        View editDeleteButton;
        View editButton;
        View deleteButton;
    }
}
