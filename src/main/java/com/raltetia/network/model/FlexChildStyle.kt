/*
 * Serializable flex-child settings; each field defaults to null when omitted from input.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class FlexChildStyle(
    val weight: Float? = null,
    val order: Int? = null,
    val alignSelf: ItemAlignment? = null,
)
