/*
 * Pairs a required template with optional styles whose conditional transitions use the
 * caller-chosen Predicates type.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CatalogStackedCollectionModel<NodeTemplate, Predicates>(
    val styles: Styles<CatalogStackedCollectionElements, ConditionalStyleTransition<CatalogStackedCollectionTransitions, Predicates>>? = null,
    val template: NodeTemplate,
)
