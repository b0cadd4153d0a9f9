/*
 * Draws the standard drawer arrow and then, when the count is positive, a red badge on top of it.
 * Offsets and sizes are in dp, scaled by the density read once in the constructor; setCount
 * invalidates the drawable so the badge redraws.
 */
package com.bellelor.pizzahut.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer arrow with a badge of unread messages: a red circle with the count, centred at the
 * given offsets (dp) from the top left; no badge when the count is 0.
 */
public class DrawerArrowWithCount extends DrawerArrowDrawable {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mOffsetX;
    private final int mOffsetY;
    private int mCount;

    public DrawerArrowWithCount(Context context, int count, int offsetX, int offsetY) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mCount = count;
        mCirclePaint.setColor(Color.rgb(0xEE, 0x32, 0x24));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(9 * mDensity);
    }

    public void setCount(int count) {
        mCount = count;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mCount > 0) {
            Rect bounds = getBounds();
            // The centre sits one 6 dp radius right of offsetX, so offsetX marks the circle's left
            // edge; offsetX 10 at density 2 puts the centre 32 px from the bounds' left.
            float cx = bounds.left + mOffsetX * mDensity + 6 * mDensity;
            float cy = bounds.top + mOffsetY * mDensity;
            canvas.drawCircle(cx, cy, 6 * mDensity, mCirclePaint);
            // Counts above 9 show "9+"; the baseline sits 3 dp below the centre so the 9 dp text
            // looks centred.
            canvas.drawText(mCount > 9 ? "9+" : String.valueOf(mCount), cx, cy + 3 * mDensity, mTextPaint);
        }
    }
}
