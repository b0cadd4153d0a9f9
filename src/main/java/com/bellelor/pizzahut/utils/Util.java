/*
 * Static helpers for converting between dp, sp and pixels, showing and hiding the soft keyboard,
 * building a view intent for a URL, and computing great-circle distance between coordinates.
 */
package com.bellelor.pizzahut.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Util {

  public static final int FEET_PER_MILE = 5280;
  /**
   * 20,903,520 feet is 3,959 miles times 5,280.
   */
  public static final double EARTH_RADIUS_FEET = 20903520;

  public static float dipToPx(Resources resources, int dip) {
    // applyDimension multiplies by density: 16 dp at density 2 gives 32 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
        resources.getDisplayMetrics());
  }

  public static float pxToDip(Activity activity, Resources resources, int px) {
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // getMetrics fills the metrics object from the default display before densityDpi is read.
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // 160 dpi is the baseline density, so at 480 dpi, 300 px divides by 3 to give 100 dp.
    return px / (metrics.densityDpi / 160f);
  }

  public static float spToPx(Resources resources, int sp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
        resources.getDisplayMetrics());
  }

  public static float pxToSp(Activity activity, Resources resources, int px) {
    DisplayMetrics metrics = resources.getDisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // scaledDensity includes the user's font scale: with density 2 and font scale 1.5 it is 3, so
    // 30 px gives 10 sp.
    return px / metrics.scaledDensity;
  }

  public static void hideKeyboard(Context context, View v) {
    InputMethodManager imm =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    v.clearFocus();
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }

  public static void hideKeyboardFromFragment(Fragment frag, View v) {
    InputMethodManager imm =
        (InputMethodManager) frag.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    // Focus is cleared on whichever view the activity reports as focused.
    View viewFocus = frag.getActivity().getCurrentFocus();
    if (viewFocus != null) {
      viewFocus.clearFocus();
    }

    // The window token comes from the fragment's root view; with no view there is no token, and
    // the keyboard is left as it is.
    if (frag != null && frag.getView() != null) {
      imm.hideSoftInputFromWindow(frag.getView().getWindowToken(), 0);
    }
  }

  public static void showKeyboard(Context context, View v) {

    InputMethodManager imm =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(v, 0);
  }

  public static void showKeyboardOnFragment(Fragment frag, View v) {

    InputMethodManager imm =
        (InputMethodManager) frag.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is requested for the fragment's root view.
    imm.showSoftInput(frag.getView(), 0);
  }

  public static Intent createWebIntent(String url) {
    Intent web = new Intent(Intent.ACTION_VIEW);
    web.setData(Uri.parse(url));
    return web;
  }

  /**
   * Calculate distance in miles based on latitude, longitude, using the Haversine formula.
   */
  public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {

    // Inputs are in degrees, so the differences are converted to radians before the haversine term
    // is built.
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lon2 - lon1);
    double a = (Math.pow(Math.sin(dLat / 2), 2)) + (Math.cos(Math.toRadians(lat1))
        * Math.cos(Math.toRadians(lat2)) * (Math.pow(Math.sin(dLng / 2), 2)));

    // c is the central angle in radians, between 0 and pi.
    double c = (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    // Arc length in feet is divided by 5,280. One degree of latitude gives c of about 0.0174533,
    // which is about 364,835 feet, or 69.1 miles.
    return EARTH_RADIUS_FEET * c / FEET_PER_MILE;
  }
}
