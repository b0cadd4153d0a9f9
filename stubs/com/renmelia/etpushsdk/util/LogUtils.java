// Stand-in for the push SDK's logger (proprietary, not served): writes to logcat.
package com.renmelia.etpushsdk.util;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
