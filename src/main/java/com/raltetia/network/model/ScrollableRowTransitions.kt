/*
 * Serializable transitions of a scrollable row, holding one optional RowItem that defaults to
 * null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ScrollableRowTransitions(
    val own: RowItem? = null,
)
