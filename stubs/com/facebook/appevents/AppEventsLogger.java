// Stand-in for the Facebook SDK's app events (ad attribution, not rebuilt): events are written to logcat,
// nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized.");
        }
        return new AppEventsLogger();
    }

    public static void activateApp(Context context, String applicationId) {
        Log.i(TAG, "activateApp " + applicationId);
    }

    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }
}
