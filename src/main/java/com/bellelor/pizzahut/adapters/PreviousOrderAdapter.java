/*
 * Builds previous-order rows for a ListView, each showing the occasion, the address, the total,
 * the order date and one sub-row per ordered item, along with a reorder button. Item sub-rows are
 * inflated only as needed and kept in the holder's LinearLayout; a recycled row reuses them by
 * index and hides any that are left over. Tapping reorder asks QuikOrderClient for an HTML reorder
 * on the io scheduler, shows a progress indicator, and on the main thread either opens a redirect
 * dialog, loads the URL in HTML5OrderingFragment, or shows an error alert.
 */
package com.bellelor.pizzahut.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.controls.CMTextView;
import com.bellelor.pizzahut.fragments.HTML5OrderingFragment;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.HtmlOrderResponse;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PreviousOrder;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class PreviousOrderAdapter extends ArrayAdapter<PreviousOrder>
{
    private Context mContext;


    public PreviousOrderAdapter(Context context, int textViewResourceId, List<PreviousOrder> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
    }



    /**
     * mContext must be a BaseActivity, because reorder casts it to that type for progress, dialogs
     * and fragment swaps.
     */
    @Override
    public View getView(int position, View old, ViewGroup parent)
    {
        final PreviousOrder order = getItem(position);
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        PreviousOrderViewHolder viewHolder;
        if (old == null)
        {
            old = inflater.inflate(R.layout.list_item_previous_order, parent, false);
            viewHolder = new PreviousOrderViewHolder();
            viewHolder.mOccassion           = (CMTextView)old.findViewById(R.id.po_occassion);
            viewHolder.mAddress1            = (CMTextView)old.findViewById(R.id.po_addr1);
            viewHolder.mAddress2            = (CMTextView)old.findViewById(R.id.po_addr2);
            viewHolder.mOrderTotal          = (CMTextView)old.findViewById(R.id.po_total_cost);
            viewHolder.mOrderDate           = (CMTextView)old.findViewById(R.id.po_order_date);
            viewHolder.mOrderItemsLayout    = (LinearLayout)old.findViewById(R.id.po_items_layout);
            viewHolder.mReorderButton       = (Button)old.findViewById(R.id.po_reorder_button);

            viewHolder.mReorderButton.setTag(order);

            old.setTag(viewHolder);
        }
        else
        {
            // Recycled rows carry their holder in the view tag, which is set when the row is first
            // inflated.
            viewHolder = (PreviousOrderViewHolder)old.getTag();
        }

        viewHolder.mOccassion.setText(order.getOccasionFull());
        viewHolder.mAddress1.setText(order.address);
        viewHolder.mAddress2.setText(order.addressLine2);
        // The gross total is inserted as it is after "$ ", with no number formatting, so a value
        // of 12.5 shows as "$ 12.5".
        viewHolder.mOrderTotal.setText(String.format("$ %s", order.grossTotal));

        Calendar dateFormatted = order.getDateFormatted();
        // Calendar.MONTH counts from 0, hence the +1, and no zero padding is applied, so a MONTH
        // of 2 with day 5 displays as 3/5/ followed by the year.
        String formatted = String.format(Locale.US, "%d/%d/%d", dateFormatted.get(Calendar.MONTH) + 1, dateFormatted.get(Calendar.DAY_OF_MONTH), dateFormatted.get(Calendar.YEAR));
        viewHolder.mOrderDate.setText(formatted);

        int index = 0;
        PreviousOrder.Item item;
        while(index < order.orderItems.size())
        {
            item = order.orderItems.get(index);

            View itemLayout;
            // Rows are reused by index, and a new one is inflated once index reaches the child
            // count.
            if (index >= viewHolder.mOrderItemsLayout.getChildCount())
            {
                itemLayout = inflater.inflate(R.layout.list_item_previous_order_item, viewHolder.mOrderItemsLayout, false);
                // Ids count up from idStart, giving 123456 for index 0 and 123457 for index 1, so
                // each new row can name the id of the row before it.
                itemLayout.setId(viewHolder.idStart + index);
                viewHolder.mOrderItemsLayout.addView(itemLayout);
                // Rows stack by themselves in the items LinearLayout; the BELOW rule applies only
                // under a RelativeLayout.
                if (index > 0 && itemLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, viewHolder.idStart + (index - 1));
                    itemLayout.setLayoutParams(params);
                }
            }
            else
            {
                itemLayout = viewHolder.mOrderItemsLayout.getChildAt(index);
                // A reused sub-row may have been hidden by an earlier bind that had fewer items,
                // so it is made visible again.
                itemLayout.setVisibility(View.VISIBLE);
            }

            TextView count = (TextView)itemLayout.findViewById(R.id.po_item_count);
            TextView name  = (TextView)itemLayout.findViewById(R.id.po_item_name);
            TextView desc1 = (TextView)itemLayout.findViewById(R.id.po_item_desc1);
            TextView desc2 = (TextView)itemLayout.findViewById(R.id.po_item_desc2);

            count.setText(String.format(Locale.US, "%d", item.quantity));
            name.setText(item.category);
            // Item descriptions hold HTML and are shown as styled text.
            desc1.setText(Html.fromHtml(item.description));
            // Cleared on every bind so that a reused sub-row never shows a second description line
            // left over from another order.
            desc2.setText("");

            index ++;
        }

        // hide item rows left over from a recycled view
        if (index < viewHolder.mOrderItemsLayout.getChildCount())
        {
            // Rows are hidden rather than removed, so they stay in place for the next bind that
            // has more items.
            for(int i = index; i < viewHolder.mOrderItemsLayout.getChildCount(); i++)
            {
                viewHolder.mOrderItemsLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // The tag is reset on each bind so the click reorders the order shown now, not the one the
        // row was first built for.
        viewHolder.mReorderButton.setTag(order);
        viewHolder.mReorderButton.setOnClickListener(v -> {
            reorder((PreviousOrder)v.getTag());
        });

        return old;
    }

    /**
     * Errors raised by the request, or by the check below, reach the wrapped error handler, which
     * hides the progress indicator and shows a generic alert.
     */
    private void reorder(PreviousOrder orderToReorder)
    {
        final QuikOrderClient client = QuikOrderClient.getInstance();

        // The user's token is read when the tap happens, so a user must already be held by
        // PizzaHutApp.
        client.getHtmlReorder(null, orderToReorder, PizzaHutApp.getInstance().getUser_2().getToken())
                .doOnNext(orderResponse -> {
                    // A response that is neither a redirect nor carries a URL is turned into an
                    // error, so it ends in the alert rather than silently doing nothing.
                    if (!orderResponse.isRedirect() && orderResponse.getUrl() == null)
                    {
                        throw OnErrorThrowable.from(new Exception("order error"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> ((BaseActivity) mContext).showProgress(-1, "Building order..."))
                .subscribe(
                        (orderResponse) -> {
                            ((BaseActivity) mContext).hideProgress();

                            final String urlToLoad = orderResponse.getUrl();
                            // A redirect takes priority even when a URL is present. A non-redirect
                            // response with an empty but non-null URL gets past the check above
                            // and only hides the progress indicator.
                            if (orderResponse.isRedirect()) {
                                ((BaseActivity) mContext).showRedirectDialog(urlToLoad, orderResponse.getMessage());
                            } else if (urlToLoad != null && urlToLoad.length() > 0) {
                                ((BaseActivity) mContext).safeFragmentReplace(HTML5OrderingFragment.newInstance(urlToLoad), HTML5OrderingFragment.class.getCanonicalName());
                            }
                        },
                        RxJavaUtils.wrapOnError(throwable -> {
                            ((BaseActivity) mContext).hideProgress();
                            ((BaseActivity) mContext).showAlert(null, -1, "Error building previous order", 1, false);
                        })
                );
    }

    /**
     * Kept in the row's tag so a recycled row skips the findViewById calls for its fixed fields.
     */
    private static class PreviousOrderViewHolder
    {
        /**
         * Base for the ids given to generated item sub-rows; each row's id is this value plus its
         * index.
         */
        int idStart = 123456;
        CMTextView  mOccassion;
        CMTextView  mAddress1;
        CMTextView  mAddress2;
        CMTextView  mOrderTotal;
        CMTextView  mOrderDate;
        LinearLayout mOrderItemsLayout;
        Button mReorderButton;

    }


}
