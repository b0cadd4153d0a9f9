package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails when children is absent; styles may be omitted.
 */
@Serializable
data class CatalogResponseButtonModel<Children, Predicates>(
    val styles: Styles<CatalogResponseButtonElements, ConditionalStyleTransition<CatalogResponseButtonTransitions, Predicates>>? = null,
    val children: List<Children>,
)
