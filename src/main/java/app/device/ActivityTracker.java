/*
 * Records activity pause and resume events as an application lifecycle callback. Each pause or
 * resume appends a label and timestamp pair to a list capped at ten entries, then writes an info
 * log holding the activity's local class name. dump() turns the collected pairs into one string
 * and then empties the list, so each pair appears in at most one dump. The three log strings are
 * static and are filled by initStrings when the class loads; the other lifecycle callbacks do
 * nothing.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    static String pausePrefix;
    static String resumePrefix;
    static String statusTag;
    /**
     * Raw-typed list of android.util.Pair entries holding a label and epoch milliseconds, capped
     * at ten by the callbacks and emptied by dump().
     */
    private final List pendingPairs = new ArrayList();

    static {
        initStrings(false);
    }

    /**
     * Passing true runs the false path first and then sets the same three fields again, so both
     * calls leave identical contents; the static block calls it once at class load.
     */
    public static void initStrings(boolean finalized) {
        if (finalized) {
            initStrings(false);
        }
        pausePrefix = UsageEntry.decrypt("");
        statusTag = UsageEntry.decrypt("");
        resumePrefix = UsageEntry.decrypt("");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public String dump() {
        StringBuilder sb = new StringBuilder();
        try {
            // Each pair is written as its first value, a separator, its second value and a
            // terminator; an exception stops the loop but keeps the text built so far.
            for (Pair pair : (List<Pair>) this.pendingPairs) {
                sb.append((String) pair.first);
                sb.append("");
                sb.append(pair.second);
                sb.append("");
            }
        } catch (Exception exception) {
            ErrorLogger.report(exception);
        } finally {
            // The clear runs even after a failed loop, so every dump empties the list; a failure
            // here is only reported.
            try {
                this.pendingPairs.clear();
            } catch (Exception clearException) {
                ErrorLogger.report(clearException);
            }
        }
        return sb.toString();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            // Once ten pairs are held, further events are left out of the list until dump() clears
            // it, but the log line below still runs.
            if (this.pendingPairs.size() < 10) {
                this.pendingPairs.add(new Pair("", Long.valueOf(System.currentTimeMillis())));
            }
            Logger2.info(statusTag, pausePrefix + activity.getLocalClassName());
        } catch (Exception exception) {
            ErrorLogger.report(exception);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            if (this.pendingPairs.size() < 10) {
                this.pendingPairs.add(new Pair("", Long.valueOf(System.currentTimeMillis())));
            }
            Logger2.info(statusTag, resumePrefix + activity.getLocalClassName());
        } catch (Exception exception) {
            ErrorLogger.report(exception);
        }
    }
}
