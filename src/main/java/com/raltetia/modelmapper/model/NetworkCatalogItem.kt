package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

/**
 * A catalog item of an offer, identified by catalogItemId; its instanceGuid and token go with its
 * purchase signals.
 */
@Serializable
data class NetworkCatalogItem(
    val catalogItemId: String,
    val instanceGuid: String,
    val token: String,
)
