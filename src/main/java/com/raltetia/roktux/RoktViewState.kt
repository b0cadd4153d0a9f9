package com.raltetia.roktux

/** Where a plugin's layout is: its offer, custom states and whether it was dismissed. */
data class RoktViewState(
    val pluginId: String,
    val offerIndex: Int = 0,
    val customStates: Map<String, Int> = emptyMap(),
    val offerCustomStates: Map<String, Map<String, Int>> = emptyMap(),
    val pluginDismissed: Boolean = false,
)
