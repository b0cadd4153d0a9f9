/*
 * Serializable group of optional layout and visual properties; each one defaults to null when its
 * key is absent from the input.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DimensionsSource(
    val justifyContent: FlexJustification? = null,
    val alignItems: ItemAlignment? = null,
    val shadow: Shadow? = null,
    val overflow: Overflow? = null,
    val blur: Float? = null
)
