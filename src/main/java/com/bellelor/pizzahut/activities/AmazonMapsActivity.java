/*
 * Declares a map activity with a request code constant and a static entry point that takes the
 * calling activity, a dine-in flag and a store.
 */
package com.bellelor.pizzahut.activities;

import android.support.v4.app.FragmentActivity;

import com.bellelor.pizzahut.user.StoreInfo;

public class AmazonMapsActivity extends FragmentActivity {
    public static final int REQUEST_CODE = 1010;

    public static void startSelf(FragmentActivity activity, boolean isDineIn, StoreInfo store) {

    }
}
