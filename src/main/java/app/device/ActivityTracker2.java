package app.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyberfend.cyfsecurity.d_2;

import logging.Logger2;

/**
 * Counts how many activities are started and resumed so it can tell when the app as a whole enters
 * or leaves the foreground, and logs each lifecycle step using prefixes that the static
 * initializer loads. The start that lifts the started count from zero, the resume that lifts the
 * resumed count from zero, and the pause that brings the resumed count back to zero each call into
 * d_2, and destroyed activities are passed to it as well. Both counters are instance fields, so
 * one registered instance has to receive every callback for the counts to stay matched.
 */
public class ActivityTracker2 implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities currently resumed; onActivityPaused clamps it at zero, so an unmatched pause
     * cannot push it below zero.
     */
    private int resumedCount = 0;
    /**
     * Activities started but not yet stopped; unlike resumedCount, it is decremented with no
     * floor.
     */
    private int startedCount = 0;

    static String createdPrefix;

    static String logTag;

    static String destroyedPrefix;

    static String pausedPrefix;

    static String resumedPrefix;

    static {
        // Loads the log tag and message prefixes when the class initializes, before any callback
        // can use them.
        initStrings(false);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (null != activity) {
            Logger2.debug(logTag, createdPrefix + activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (null != activity) {
            Logger2.debug(logTag, destroyedPrefix + activity.getLocalClassName());
            
            d_2.b( activity);

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger2.debug(logTag, pausedPrefix + activity.getLocalClassName());
        try {
            // Example: with two activities resumed, the first pause leaves 1 and does nothing
            // more; the second leaves 0, and only that one runs the app-paused calls.
            resumedCount = Math.max(0, (resumedCount - 1));
            if (resumedCount == 0) {
                // app paused
                
                d_2.g();
                d_2.t(false);
            }
        } catch (Exception ex) {
            ErrorLogger.report(ex);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            startedCount--;
        } catch (Exception ex) {
            ErrorLogger.report(ex);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            Logger2.debug(logTag, resumedPrefix + activity.getLocalClassName());
            // The check runs before the increment, so only the resume that moves the count from
            // zero to one runs the foreground calls.
            if (resumedCount == 0) {
                // app resumed

                
                d_2.f( activity);

                d_2.t(true);
            }
            ++resumedCount;
        } catch (Exception ex) {
            ErrorLogger.report(ex);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // app on foreground
        try {
            // Same zero-to-one rule as resume: only the first start after every activity has
            // stopped passes the Application on.
            if (startedCount == 0) {
                
                d_2.e( activity.getApplication());
            }
            ++startedCount;
        } catch (Exception ex) {
            ErrorLogger.report(ex);
        }
    }


    /**
     * Assigns all five static strings; passing true first reruns this method with false, so the
     * same assignments simply happen twice.
     */
    public static void initStrings(boolean alsoCallLinkedInit) {
        if (alsoCallLinkedInit) {
            ActivityTracker2.initStrings(false);
        }
        
        createdPrefix = UsageEntry.decrypt("");
    
        logTag = UsageEntry.decrypt("");
    
        destroyedPrefix = UsageEntry.decrypt("");
    
        pausedPrefix = UsageEntry.decrypt("");
    
        resumedPrefix = UsageEntry.decrypt("");
    
    }
}
