// Stand-in for the New Relic monitoring agent (not served): start() only records that the agent runs.
package com.newrelic.agent.android;

import android.app.Application;

public class NewRelic {
    private static boolean started;
    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Application application) {
        started = token != null;
    }

}
