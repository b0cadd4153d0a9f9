/*
 * Serializable campaign layout pairing a creative layout with catalog items, which decode as empty
 * when the input omits them.
 */
package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkOfferLayout(
    val campaignId: String,
    val creative: NetworkCreativeLayout,
    val catalogItems: List<NetworkCatalogItem> = emptyList(),
)
