package network.model

import kotlinx.serialization.Serializable

/**
 * A placement of the "placements" experience type, as the server sends it; placementLayoutCode is
 * null for a code this SDK does not know.
 */
@Serializable
data class Placement(
    val id: String,
    val instanceGuid: String,
    val token: String,
    val placementLayoutCode: NetworkPlacementLayoutCode? = null,
    val offerLayoutCode: String,
    val targetElementSelector: String,
    val placementConfigurables: Map<String, String> = emptyMap(),
    val slots: List<NetworkSlot>,
)
