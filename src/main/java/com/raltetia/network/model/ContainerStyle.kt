/*
 * Container layout and visual style, decoded with kotlinx.serialization.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode as unset.
 */
@Serializable
public data class ContainerStyle(
    val justifyContent: FlexJustification? = null,
    val alignItems: ItemAlignment? = null,
    val shadow: Shadow? = null,
    val overflow: Overflow? = null,
    val gap: Float? = null,
    val blur: Float? = null
)
