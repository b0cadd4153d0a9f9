package com.ixrarel.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Various utilities for working with Views.
 */
public final class ViewUtils {

    private ViewUtils() {
        // Keep this constructor private, make calls with static methods
    }

    /**
     * Convert dp/dip units into pixels.
     *
     * @param dp        the dp/dip value to convert
     * @param context   the application context
     */
    public static int convertDpToPx(final int dp, Context context) {
        int result = 0;
        // Scales by the screen density: 10dp at densityDpi 320 gives round(3200/160) = 20px.
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float conversion = (float) dp * density;
        result = Math.round(conversion / (float) DisplayMetrics.DENSITY_DEFAULT);
        return result;
    }

    /**
     * Convert pixels into dp/dip units.
     *
     * @param pixel     the pixel value to convert
     * @param context   the application context
     */
    public static int convertPxToDp(final int pixel, Context context) {
        int result = 0;
        float density = context.getResources().getDisplayMetrics().densityDpi;
        // This is the inverse of convertDpToPx. For example, 20px at densityDpi 320 gives
        // round(160 * 0.0625) = 10dp.
        float conversion = pixel / density;
        result = Math.round((float) DisplayMetrics.DENSITY_DEFAULT * conversion);
        return result;
    }

    public static void setViewsVisibility(final int visibility, final View... views) {
        // Null arrays and null entries are skipped.
        if (views != null) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(visibility);
                }
            }
        }
    }

    public static void setViewsVisibility(final boolean visible, final View... views) {
        // false maps to GONE rather than INVISIBLE, so hidden views take no layout space.
        setViewsVisibility((visible ? View.VISIBLE : View.GONE), views);
    }

}
