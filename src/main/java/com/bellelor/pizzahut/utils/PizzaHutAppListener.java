/*
 * Counts activities that have started but not stopped; a rise from zero logs a foreground entry
 * and a fall to zero logs a background one, and nothing else is done. Counting starts rather than
 * resumes keeps a switch between two of the app's activities silent, since the next one starts
 * before the previous stops.
 */
package com.bellelor.pizzahut.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Follows the app's activities to tell when the app comes to the foreground or goes to the
 * background.
 */
public class PizzaHutAppListener implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "PizzaHutAppListener";
    private int mStarted;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old count, so only the first start logs.
        if (mStarted++ == 0) {
            Log.i(TAG, "app in foreground: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted == 0) {
            Log.i(TAG, "app in background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
