/*
 * Describes a data icon by a required iconKey and optional styles, whose transitions are
 * conditioned on a caller-chosen Predicates type.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class DataIconModel<Predicates>(
    val styles: Styles<DataIconElements, ConditionalStyleTransition<DataIconTransitions, Predicates>>? = null,
    val iconKey: String
)
