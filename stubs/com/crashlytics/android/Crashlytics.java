// Stand-in for the crash-reporting SDK (not served): log lines go to logcat instead of crash reports.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void log(String message) {
        Log.i("Crashlytics", message);
    }
}
