/*
 * Receives the outcome of a conversion-data fetch and keeps a shared attribution map up to date.
 * On success it merges the fetched entries into the map, stores the map as JSON, and passes it to
 * a static handler on AppsFlyerLib. On failure it stores the map as it is and reports the message,
 * but only when a static conversion listener is registered.
 */
package com.appsflyer;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements AttributionFetcher.ConversionDataListener
{

    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    private WeakReference contextRef;

    AppsFlyerLib$1(AppsFlyerLib appsflyerlib, Map map, WeakReference weakreference)
    {
        appsFlyerLib = appsflyerlib;
        attributionData = map;
        contextRef = weakreference;
    }

    @Override
    public final void onConversionDataFail(String s)
    {
        // With no listener registered, nothing is stored either.
        if(AppsFlyerLib.conversionListener != null)
        {
            sendDeeplinkAttribution(attributionData);
            AppsFlyerLib.conversionListener.onAttributionFailure(s);
        }
    }

    @Override
    public final void onConversionDataSuccess(Map<String, String> map)
    {
        // Incoming values replace existing ones for duplicate keys; the map given to the
        // constructor is modified in place.
        for(String s : map.keySet())
        {
            attributionData.put(s, map.get(s));
        }

        sendDeeplinkAttribution(attributionData);
        AppsFlyerLib.access$4900(attributionData);
    }

    // Stores the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
    private void sendDeeplinkAttribution(Map<String, String> map)
    {
        // If the context has been collected, nothing is stored.
        if(contextRef.get() != null)
        {
            JSONObject jsonobject = new JSONObject(map);
            String s = !(jsonobject instanceof JSONObject) ? jsonobject.toString() : JSONObjectInstrumentation.toString(jsonobject);
            AppsFlyerLib.access$3100((Context)contextRef.get(), "deeplinkAttribution", s);
        }
    }
}
