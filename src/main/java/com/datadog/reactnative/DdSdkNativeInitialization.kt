/*
 * Starts the Datadog SDK from native code using a JSON file bundled in the app's assets.
 * initFromNative reads the file, takes its "configuration" object and passes it to
 * DdSdkNative.initialize.
 */
package com.datadog.reactnative

import android.content.Context
import android.util.Log
import org.json.JSONObject

/** Datadog's native start: reads the bundled configuration and starts the SDK before React Native runs. */
class DdSdkNativeInitialization {
  companion object {
    private const val CONFIGURATION_FILE = "datadog-configuration.json"

    /** Failures are only logged: monitoring must never stop the app from starting. */
    @JvmStatic
    fun initFromNative(appContext: Context) {
      try {
        // use closes the asset stream even when reading fails; a missing file or key throws and
        // ends in the catch below.
        val text = appContext.assets.open(CONFIGURATION_FILE).bufferedReader().use { it.readText() }
        DdSdkNative.initialize(appContext, JSONObject(text).getJSONObject("configuration"))
      } catch (e: Exception) {
        Log.w("DdSdkNativeInit", "Datadog native initialization failed", e)
      }
    }
  }
}
