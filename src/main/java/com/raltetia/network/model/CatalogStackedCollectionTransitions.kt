/*
 * Serializable holder for one optional style container, null when omitted.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CatalogStackedCollectionTransitions(
    val own: StyleContainer? = null
)
