// Stand-in for the New Relic agent's marker annotation (not served): marks a class the agent rewrote.
package com.newrelic.agent.android.instrumentation;

public @interface Instrumented {
}
