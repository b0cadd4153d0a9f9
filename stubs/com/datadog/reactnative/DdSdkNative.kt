package com.datadog.reactnative

import android.content.Context
import org.json.JSONObject

/**
 * Stand-in for the Datadog SDK's native start that the React Native SDK drives (its native part is not served as
 * a whole, and it sends data to the vendor's intake). It checks the configuration as the SDK would (a client
 * token and an environment are required, tracking consent one of the known values) and keeps it; nothing is
 * collected or sent.
 */
object DdSdkNative {
  private val CONSENTS = setOf("GRANTED", "NOT_GRANTED", "PENDING")

  @Volatile var configuration: JSONObject? = null
    private set

  fun initialize(context: Context, config: JSONObject) {
    require(config.optString("clientToken").isNotEmpty()) { "Datadog configuration: clientToken is required" }
    require(config.optString("env").isNotEmpty()) { "Datadog configuration: env is required" }
    val consent = config.optString("trackingConsent", "GRANTED").uppercase()
    require(consent in CONSENTS) { "Datadog configuration: unknown trackingConsent $consent" }
    configuration = config
  }
}
