// Stand-in for the New Relic agent's org.json hooks (not served; the agent injects these calls): hands on to org.json.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No trace is recorded here, unlike the agent, which traces each call.
 */
public class JSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
