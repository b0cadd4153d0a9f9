package com.raltetia.core.models

import kotlinx.serialization.Serializable

/** Where a plugin's layout was left (offer, custom states, dismissed), kept for a cached re-show. */
@Serializable
data class PluginViewState(
    val pluginId: String,
    val offerIndex: Int = 0,
    val customStates: Map<String, Int> = emptyMap(),
    val offerCustomStates: Map<String, Map<String, Int>> = emptyMap(),
    val pluginDismissed: Boolean = false,
)
