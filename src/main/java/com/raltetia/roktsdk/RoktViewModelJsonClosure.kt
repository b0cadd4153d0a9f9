/*
 * Configures a Json builder to skip unknown keys instead of failing to decode them.
 */
package com.raltetia.roktsdk

import kotlinx.serialization.json.JsonBuilder

internal object RoktViewModelJsonClosure : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
    }
}
