/*
 * Serializable close-button description: optional styles with predicate-conditioned transitions,
 * required children, and an optional dismissal method string.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CloseButtonModel<Children, Predicates>(
    val styles: Styles<CloseButtonElements, ConditionalStyleTransition<CloseButtonTransitions, Predicates>>? = null,
    val children : List<Children>,
    val dismissalMethod: String? = null
)
