/*
 * Describes a scrollable row: its children and, optionally, styles with conditional transitions.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ScrollableRowModel<Children, Predicates>(
    val styles: Styles<ScrollableRowElements, ConditionalStyleTransition<ScrollableRowTransitions, Predicates>>? = null,
    val children: List<Children>,
)
