/*
 * Image model with a required imageKey and optional styles whose transitions depend on Predicates.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DataImageModel<Predicates>(
    val styles: Styles<DataImageElements, ConditionalStyleTransition<DataImageTransitions, Predicates>>? = null,
    val imageKey: String
)
