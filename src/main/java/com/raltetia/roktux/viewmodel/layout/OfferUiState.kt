package com.raltetia.roktux.viewmodel.layout

/**
 * Where a layout stands among its offers: the shown offer, the last one, the one being moved to,
 * how many show at once, and the custom states set by toggle buttons (all offers, and per offer).
 */
data class OfferUiState(
    val currentOfferIndex: Int = 0,
    val lastOfferIndex: Int = 0,
    val targetOfferIndex: Int = 0,
    val viewableItems: Int = 1,
    val customState: Map<String, Int> = emptyMap(),
    val offerCustomStates: Map<String, Map<String, Int>> = emptyMap(),
    val creativeCopy: Map<String, String> = emptyMap(),
)
