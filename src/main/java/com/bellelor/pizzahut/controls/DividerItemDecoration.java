/*
 * Draws a divider below each visible row of a RecyclerView, spanning its width inside the
 * horizontal padding. It draws in onDrawOver, on top of the rows, and reserves no item offsets, so
 * the line overlaps whatever lies just below the row.
 */
package com.bellelor.pizzahut.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable under each row of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerItemDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            // The divider is at least 1 px tall, since a drawable with no intrinsic size reports
            // -1.
            mDivider.setBounds(left, top, right, top + Math.max(1, mDivider.getIntrinsicHeight()));
            mDivider.draw(c);
        }
    }
}
