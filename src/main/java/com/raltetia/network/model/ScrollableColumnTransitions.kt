/*
 * Carries an optional ColumnStyle in own, which is null when omitted from input.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ScrollableColumnTransitions(
    val own: ColumnStyle? = null,
)
