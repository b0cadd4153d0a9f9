/*
 * Holds a required text value with optional styles, whose transitions are conditioned on the
 * generic Predicates type.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BasicTextModel<Predicates>(
    val styles: Styles<
        BasicTextElements,
        ConditionalStyleTransition<BasicTextTransitions, Predicates>>? = null,
    val value: String
)
