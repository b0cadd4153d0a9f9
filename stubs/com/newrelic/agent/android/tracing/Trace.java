// Stand-in for the New Relic agent's trace (not served): the trace handed to an instrumented class.
package com.newrelic.agent.android.tracing;

/**
 * Empty here, unlike the agent's Trace, which holds the call's name and timings.
 */
public class Trace {
}
