// Stand-in for the New Relic agent's Gson hooks (not served; the agent injects these calls): hands on to Gson.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * No trace is recorded here, unlike the agent, which traces each call.
 */
public class GsonInstrumentation {
    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(Gson gson, String json, Type type) {
        return gson.fromJson(json, type);
    }
}
