package network.model

import com.raltetia.modelmapper.model.NetworkCatalogItem
import com.raltetia.modelmapper.model.NetworkCreative
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Offer of a campaign with its creative and catalog items
 */
@Serializable
@SerialName("com.raltetia.network.model.NetworkOffer")
data class NetworkOffer(
    val campaignId: String,
    val creative: NetworkCreative,
    val catalogItems: List<NetworkCatalogItem> = emptyList()
)
