/*
 * Column node with optional styles whose conditional transitions use caller-chosen predicates,
 * plus children of any type.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer needs one serializer per type parameter.
 */
@Serializable
data class ColumnModel<Children, Predicates>(
    val styles: Styles<ColumnList, ConditionalStyleTransition<ColumnStyleHolder, Predicates>>? = null,
    val children: List<Children>
) {
    companion object
}
