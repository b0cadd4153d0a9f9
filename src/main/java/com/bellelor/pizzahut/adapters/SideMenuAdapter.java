/*
 * Backs a side menu list with a string array, building every row from one layout and optionally
 * showing a count badge on it. The constructor's view identifier picks the menu kind. In the main
 * menu, rows read the signed-in user's previous orders and the message manager's unread count to
 * fill the badge, while the settings and feedback menus hide it. Rows are recycled through a view
 * holder kept in each view's tag.
 */
package com.bellelor.pizzahut.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.controls.CMTextView;
import com.bellelor.pizzahut.messages.MessageManager;
import com.bellelor.pizzahut.user.PizzaHutUser;

public class SideMenuAdapter extends BaseAdapter {
    private String[] items;
    private Context mContext;
    private final Resources res;
    private final int resLayout;
    /**
     * Drawable resource IDs for the badge backgrounds: yellow marks unread messages and red marks
     * previous orders.
     */
    private final int yellowCircle;
    private final int redCircle;
    private LayoutInflater viewInflater;
    /**
     * Selects the branch of the switch in getView and is expected to be SIDE_MAIN, SIDE_SETT or
     * SIDE_FEED. For any other value the badge keeps whatever visibility a recycled row already
     * had.
     */
    private int mViewIdentifier;
    public static final int SIDE_MAIN = 0;
    public static final int SIDE_SETT = 1;
    public static final int SIDE_FEED = 2;

    public SideMenuAdapter(Context context, String[] strings, int ViewIdentifier) {
        items = strings;

        res = context.getResources();
        resLayout = R.layout.sidebar_menuitem;
        yellowCircle = R.drawable.bg_my_order_count;
        redCircle = R.drawable.bg_messages_count;

        mContext = context;
        mViewIdentifier = ViewIdentifier;
        viewInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class SideMenuViewHolder {

        CMTextView mTitle;
        RelativeLayout mLayout;
        CMTextView mAmount;
        ImageView mBackground;

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String itemName = getItem(position);
        View v;
        SideMenuViewHolder viewHolder;

        if (convertView != null) {// recycled view, reuse its holder
            v = convertView;
            viewHolder = (SideMenuViewHolder) convertView.getTag();
        } else {
            // The row is inflated without a parent, which is why the lint warning is suppressed
            // above.
            v = viewInflater.inflate(resLayout, null);
            viewHolder = new SideMenuViewHolder();
            viewHolder.mTitle = (CMTextView) v
                    .findViewById(R.id.menu_item_title);
            viewHolder.mLayout = (RelativeLayout) v
                    .findViewById(R.id.count_layout);
            // The amount text and badge background are looked up inside count_layout, so hiding
            // that layout hides the whole badge.
            viewHolder.mAmount = (CMTextView) viewHolder.mLayout
                    .findViewById(R.id.text_amount);
            viewHolder.mBackground = (ImageView) viewHolder.mLayout
                    .findViewById(R.id.bg_count);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the branch above.
            v.setTag(viewHolder);
        }
        viewHolder.mTitle.setText(itemName);
        PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        boolean isLoggedin = user.getSignedIn();

        int other;
        other = 0;
        // With other at 0, the inbox row is position 2.
        int inbox = 2 + other;

        // The branches that run set the badge visibility on every bind, because a recycled row may
        // still show a badge from its earlier position.
        switch (mViewIdentifier) {
            case SIDE_MAIN:
                if (position == 0) {
                    viewHolder.mLayout.setVisibility(View.INVISIBLE);
                } else if (position == 1 && user.getSignedIn()) {
                    viewHolder.mLayout.setVisibility(View.INVISIBLE);
                    // The badge stays hidden unless the order list is non-null and non-empty. For
                    // example, with 3 previous orders the row shows "3" in white on the red
                    // circle.
                    if (user.getPreviousOrders() != null
                            && user.getPreviousOrders().size() > 0) {
                        viewHolder.mLayout.setVisibility(View.VISIBLE);
                        viewHolder.mBackground.setImageResource(redCircle);
                        viewHolder.mAmount.setText(""
                                + user.getPreviousOrders().size());
                        viewHolder.mAmount.setTextColor(res
                                .getColor(R.color.white));
                    }
                } else if (position == inbox) {
                    // Any positive unread count is shown in black on the yellow circle, and a
                    // count of zero hides the badge.
                    int unread = MessageManager.getInstance().getUnreadCount();
                    if (unread > 0) {
                        viewHolder.mLayout.setVisibility(View.VISIBLE);
                        viewHolder.mBackground.setImageResource(yellowCircle);
                        viewHolder.mAmount.setText("" + unread);
                        viewHolder.mAmount.setTextColor(res
                                .getColor(R.color.black));
                    } else {
                        viewHolder.mLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.mLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case SIDE_SETT:
                // Every settings row hides the badge, whatever its position.
                viewHolder.mLayout.setVisibility(View.INVISIBLE);
                switch (position) {
                    case 0:
                        break;
                }
                break;

            case SIDE_FEED:
                viewHolder.mLayout.setVisibility(View.INVISIBLE);

                break;
            default:
                break;
        }

        return v;
    }

}
