/*
 * Serializable progress-indicator description, generic over the predicate type its conditional
 * style transitions use; only indicator is required.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgressIndicatorModel<Predicates>(

    val styles: Styles<ProgressIndicatorElements, ConditionalStyleTransition<ProgressIndicatorTransitions, Predicates>>? = null,

    val indicator: String,

    val startPosition: Int? = null,

    val accessibilityHidden: Boolean? = null
)
