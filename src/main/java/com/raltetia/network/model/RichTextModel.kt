/*
 * Serializable text value with optional conditional styles and link position; the Predicates type
 * flows through into each style transition.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RichTextModel<Predicates>(
    val styles: Styles<RichTextElements, ConditionalStyleTransition<RichTextTransitions, Predicates>>? = null,
    val openLinks: Position? = null,
    val value: String,
)
