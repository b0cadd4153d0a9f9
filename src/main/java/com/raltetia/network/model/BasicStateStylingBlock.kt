/*
 * Maps interaction states to a generic style value.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Only default is required; the other states may be omitted and then stay null.
 */
@Serializable
data class BasicStateStylingBlock<StyleProperties>(
    val default: StyleProperties,
    val pressed: StyleProperties? = null,
    val hovered: StyleProperties? = null,
    val focussed: StyleProperties? = null,
    val disabled: StyleProperties? = null
)
