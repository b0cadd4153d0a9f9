/*
 * Pairs a layout's ComponentModel with its OfferUiState as one immutable data-class snapshot.
 */
package com.raltetia.roktux.viewmodel.layout

import app.modifier.ComponentModel

public data class LayoutUiState(
    val model: ComponentModel,
    val offerUiState: OfferUiState,
)
