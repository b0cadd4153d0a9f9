/*
 * Wraps a required list of BasicStateStylingBlock<RowItem>, so decoding fails if own is missing.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ScrollableRowElements(
    val own: List<BasicStateStylingBlock<RowItem>>,
)
