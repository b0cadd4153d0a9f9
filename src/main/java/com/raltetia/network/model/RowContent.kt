/*
 * Generic serializable row model with optional styles, whose conditional transitions are typed by
 * Predicates, plus a required list of children.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RowContent<Children, Predicates>(
    val styles: Styles<RowElements, ConditionalStyleTransition<RowTransitions, Predicates>>? = null,
    val children: List<Children>
)
