// Stand-in for the Facebook SDK (its served AAR reaches Facebook's servers as soon as it starts, and ad
// attribution isn't rebuilt): initializing only records that the SDK is set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
