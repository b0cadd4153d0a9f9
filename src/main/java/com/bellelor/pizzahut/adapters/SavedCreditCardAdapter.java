/*
 * Lists saved payment cards, each row showing the card's full type name and its last four digits.
 * The edit and delete buttons follow the isEditing flag. setIsEditing changes the flag and redraws
 * the rows, and button clicks report the row's card and position to the owner's callbacks.
 */
package com.bellelor.pizzahut.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrarel.utils.ViewUtils;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Card;

import java.util.List;

public class SavedCreditCardAdapter extends ArrayAdapter<Card> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private EditDeleteCallbacks mCallbacks;
    private boolean isEditing;

    public SavedCreditCardAdapter(Context context, List<Card> objects, EditDeleteCallbacks callbacks) {
        // The resource id is 0 because getView inflates its own layout, so the base class's
        // default view creation is never used.
        super(context, 0, objects);
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCallbacks = callbacks;
        isEditing = false;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = getItem(position);
        final CardViewHolder viewHolder;

        // New rows are inflated and their view lookups cached in a holder. Recycled rows get the
        // holder back from the tag.
        if(convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_saved_credit_card, parent, false);
            viewHolder = new CardViewHolder();
            viewHolder.type = (TextView) convertView.findViewById(R.id.cc_type);
            viewHolder.number = (TextView) convertView.findViewById(R.id.cc_card_number);
            viewHolder.editButton = convertView.findViewById(R.id.edit_button);
            viewHolder.deleteButton = convertView.findViewById(R.id.delete_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) convertView.getTag();
        }

        viewHolder.type.setText(card.getFullCardTypeName());
        viewHolder.number.setText(mContext.getString(R.string.card_number_template, card.getCardLastFour()));
        // Listeners are set again on every bind so a recycled row never keeps a previous card's
        // listener. Each listener captures this row's card and position.
        viewHolder.editButton.setOnClickListener(view -> mCallbacks.onEditSelected(card, position));
        viewHolder.deleteButton.setOnClickListener(view -> mCallbacks.onDeleteSelected(card, position));
        // Applied on every bind from the current flag, so recycled rows also pick up a mode
        // change.
        ViewUtils.setViewsVisibility(isEditing, viewHolder.editButton, viewHolder.deleteButton);

        return convertView;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
        // Forces the visible rows to rebind so the buttons change at once.
        this.notifyDataSetChanged();
    }

    public boolean getIsEditing() {
        return isEditing;
    }

    private static class CardViewHolder {
        TextView type;
        TextView number;
        View editButton;
        View deleteButton;
    }

    public interface EditDeleteCallbacks {
        void onEditSelected(Card card, int position);
        void onDeleteSelected(Card card, int position);
    }
}
