// Stand-in for the New Relic agent's org.json hooks (not served; the agent injects these calls): hands on to org.json.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * No trace is recorded here, unlike the agent, which traces each call.
 */
public class JSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
