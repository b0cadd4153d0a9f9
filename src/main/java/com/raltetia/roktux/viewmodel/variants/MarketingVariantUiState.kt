/*
 * Pairs a component model with string copy and integer state maps.
 */
package com.raltetia.roktux.viewmodel.variants

import app.modifier.ComponentModel

data class MarketingVariantUiState(
    val uiModel: ComponentModel,
    val creativeCopy: Map<String, String>,
    val customState: Map<String, Int>,
)
