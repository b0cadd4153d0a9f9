/*
 * Holds the close button's own styling as a required, serializable list of blocks typed by
 * CloseButtonStyles.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CloseButtonElements(
    val own: List<BasicStateStylingBlock<CloseButtonStyles>>
)
