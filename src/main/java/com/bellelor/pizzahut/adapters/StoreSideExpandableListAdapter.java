/*
 * Feeds an expandable side-menu list of stores. Each group row shows a store's address and
 * distance, or an error text in a different layout. Each child row shows weekly opening hours with
 * call and order buttons. The group list passed to the constructor is used directly and grown by
 * addItem, so the caller and the adapter share it. The call button opens the phone dialer and logs
 * a success or failure event. The order button closes the sidebar and shows the store's detail
 * fragment on the hosting activity.
 */
package com.bellelor.pizzahut.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMButton;
import com.bellelor.pizzahut.controls.CMTextView;
import com.bellelor.pizzahut.controls.StoreSideExpandListChild;
import com.bellelor.pizzahut.controls.StoreSideExpandListGroup;
import com.bellelor.pizzahut.fragments.StoreDetailFragment;
import com.bellelor.pizzahut.user.StoreInfo;

import java.util.ArrayList;

public class StoreSideExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Group and child positions handed in by the list view are indexes into this list and its
     * groups' item lists.
     */
    private ArrayList<StoreSideExpandListGroup> groups;
    /**
     * Typed as PizzaHutActivity because the click handlers call showAlert, closeSidebar and
     * safeFragmentReplace on it.
     */
    private PizzaHutActivity mContext;

    public StoreSideExpandableListAdapter(
            PizzaHutActivity context,
            ArrayList<StoreSideExpandListGroup> groups) {
        this.mContext = context;
        this.groups = groups;
    }

    /**
     * Appends the group only if no equal group is already present, then adds the child to
     * whichever equal group the list holds, so repeated calls with the same group collect children
     * under one row.
     */
    public void addItem(StoreSideExpandListChild item, StoreSideExpandListGroup group) {
        if (!groups.contains(group)) {
            groups.add(group);
        }
        int index = groups.indexOf(group);
        // Unlike getChildrenCount, this path does not allow a null item list, and ch.add would
        // throw on one.
        ArrayList<StoreSideExpandListChild> ch = groups.get(index).getItems();
        ch.add(item);
        groups.get(index).setItems(ch);
    }

    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<StoreSideExpandListChild> chList = groups.get(groupPosition)
                .getItems();
        return chList.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are child positions and group ids are group positions.
        return childPosition;
    }

    private static class StoreItemViewHolder {
        LinearLayout horizontalStores;
        CMButton call;
        CMButton order;
    }

    @SuppressLint("InflateParams")
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        StoreSideExpandListChild child = (StoreSideExpandListChild) getChild(
                groupPosition, childPosition);
        final StoreItemViewHolder viewHolder;
        // The child row layout and its holder are built once per view and reused on later binds.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sidebar_store_hours, null);

            viewHolder = new StoreItemViewHolder();
            viewHolder.horizontalStores = (LinearLayout) convertView
                    .findViewById(R.id.storeHours_horizontal_view);
            viewHolder.call = (CMButton) convertView.findViewById(R.id.call_button);
            viewHolder.order = (CMButton) convertView.findViewById(R.id.order_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StoreItemViewHolder) convertView.getTag();
        }

        // Resets the horizontal scroll so a recycled row starts at the first day rather than where
        // the earlier store was left.
        viewHolder.horizontalStores.scrollTo(0, 0);

        // The loop expects the horizontal container to have at least as many children as there are
        // days. Each child must be a LinearLayout with the day name at index 0 and the hours at
        // index 1, and mHoursOfStores is indexed in step with mDaysOfWeek.
        for (int i = 0; i < child.mDaysOfWeek.length; i++) {

            LinearLayout day = (LinearLayout) viewHolder.horizontalStores
                    .getChildAt(i);
            final CMTextView dayName = (CMTextView) day.getChildAt(0);
            final CMTextView dayHour = (CMTextView) day.getChildAt(1);

            dayName.setText(child.mDaysOfWeek[i]);
            dayHour.setText(child.mHoursOfStores[i]);

        }
        final String number = child.mStoreInfo.getPhone();
        // Both listeners are set again on every bind so a recycled row acts on the store it now
        // shows.
        viewHolder.call.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + number.trim()));

                    mContext.startActivity(phoneIntent);
                    // The success event is logged only after startActivity returns without
                    // throwing. A null phone number fails at trim, and a device without a dialer
                    // fails at startActivity, and both land in the catch below.
                    CMAnalytics.getInstance()
                            .trackEvent(CMAnalyticsValues.Category.SIDE_MENU, CMAnalyticsValues.Action.CALL_STORE,
                                    CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    mContext.showAlert(null, -1, "Cannot make a phone call from this device",
                            1, false);
                    CMAnalytics.getInstance()
                            .trackEvent(CMAnalyticsValues.Category.SIDE_MENU, CMAnalyticsValues.Action.CALL_STORE,
                                    CMAnalyticsValues.Label.FAILURE, CMAnalyticsValues.NO_VALUE, false);
                }
            }
        });

        final StoreInfo store = child.mStoreInfo;
        viewHolder.order.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CMAnalytics.getInstance().trackEvent(
                        CMAnalyticsValues.Category.SIDE_MENU, CMAnalyticsValues.Action.ORDER_NOW,
                        CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
                // The sidebar is closed before the fragment is swapped in.
                mContext.closeSidebar();
                // When safeFragmentReplace returns false, a second new instance is created and
                // initLocation and redrawOverlay are called on it directly.
                if (!mContext.safeFragmentReplace(
                        StoreDetailFragment.newInstance(store), StoreDetailFragment.class
                                .getCanonicalName())) {
                    StoreDetailFragment fragment = StoreDetailFragment.newInstance(store);
                    fragment.initLocation();
                    fragment.redrawOverlay();
                }
            }
        });
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        ArrayList<StoreSideExpandListChild> chList = groups.get(groupPosition)
                .getItems();
        // A group with a null item list reports zero children, so it expands to nothing.
        return (chList == null) ? 0 : chList.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        StoreSideExpandListGroup group = (StoreSideExpandListGroup) getGroup(groupPosition);
        // For example, a row recycled from an error group has no sidebar_store_address_line1 view.
        // A normal group bound to that row therefore gets a fresh inflate instead of a null lookup
        // below.
        if (convertView == null || convertView.findViewById(group.error == null
                ? R.id.sidebar_store_address_line1 : R.id.sidebar_store_nostore) == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen when no recycled view is passed in, or when the recycled row
            // was inflated for the other case and lacks the views looked up below.
            if (group.error == null) {
                convertView = inflater.inflate(R.layout.sidebar_storeslist_menuitem, null);
            } else {
                convertView = inflater.inflate(R.layout.sidebar_storeslist_nomenuitem, null);
            }
        }

        // A non-null error selects the no-store layout, where only the error text is filled in.
        if (group.error == null) {
            // The group mirrors the list's expanded state each time its row is drawn. Error groups
            // never update this flag.
            group.isExpanded = isExpanded;

            // Both colors are set explicitly because a recycled row may carry the background of a
            // differently expanded group.
            if (isExpanded) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_gray));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }

            ((CMTextView) convertView
                    .findViewById(R.id.sidebar_store_address_line1)).setText(group.mAddressLine1);
            ((CMTextView) convertView
                    .findViewById(R.id.sidebar_store_address_line2)).setText(group.mAddressLine2);
            ((CMTextView) convertView
                    .findViewById(R.id.sidebar_store_address_distance)).setText(group.mDistance);
            ((CMTextView) convertView
                    .findViewById(R.id.sidebar_store_address_units)).setText(group.mUnits);
        } else {
            ((CMTextView) convertView
                    .findViewById(R.id.sidebar_store_nostore)).setText(group.error);
        }

        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so taps reach the list view's child click handling.
        return true;
    }
}
