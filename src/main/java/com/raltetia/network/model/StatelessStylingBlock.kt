/*
 * Generic serializable wrapper that holds a single default value of its type parameter.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StatelessStylingBlock<StyleProperties>(
    val default: StyleProperties
)
