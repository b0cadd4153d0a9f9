package com.garsatia.core.util.encoderdecoder

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Json configurations shared by the SDK.
 */
object JsonSettings {

    /**
     * Builds a Json instance with the default settings.
     */
    fun defaultJson(): Json = Json {
        configureDefault(this)
    }

    /**
     * Builds a Json instance that differs from [defaultJson] only in the flag explicitNulls,
     * which is turned off here.
     */
    fun lenientJson(): Json = Json {
        configureLenient(this)
    }

    private fun configureDefault(json: JsonBuilder) {
        // Both configurations set the same six flags in the same order; keeping them aligned
        // leaves the explicitNulls flag as their only difference.
        json.ignoreUnknownKeys = true
        json.explicitNulls = true
        json.isLenient = true
        json.encodeDefaults = true
        json.coerceInputValues = true
        json.prettyPrint = false
    }

    private fun configureLenient(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
        // This is the one line that separates the lenient configuration from the default one,
        // where the same flag is true.
        json.explicitNulls = false
        json.isLenient = true
        json.encodeDefaults = true
        json.coerceInputValues = true
        json.prettyPrint = false
    }
}
