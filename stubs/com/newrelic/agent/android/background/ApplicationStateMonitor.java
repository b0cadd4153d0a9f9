// Stand-in for the New Relic agent's state monitor (not served): counts the started activities.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();
    private int started;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
        started++;
    }

    public void activityStopped() {
        started--;
    }

}
