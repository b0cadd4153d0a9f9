package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * styles may be omitted, but children must be present, even as an empty list.
 */
@Serializable
internal data class RowModel<Children, Predicates>(
    val styles: LayoutStyle<RowElements, ConditionalStyleTransition<RowTransitions, Predicates>>? = null,
    val children: List<Children>
)
