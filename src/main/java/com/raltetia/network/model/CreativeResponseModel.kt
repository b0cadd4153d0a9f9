/*
 * Serializable response node whose children type and style-transition predicate type are chosen by
 * the caller.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if responseKey or children is missing, while the other fields fall back to null.
 */
@Serializable
data class CreativeResponseModel<Children, Predicates>(
    val responseKey: String,
    val styles: Styles<CreativeResponseElements, ConditionalStyleTransition<CreativeResponseTransitions, Predicates>>? = null,
    val openLinks: Position? = null,
    val children: List<Children>,
)
