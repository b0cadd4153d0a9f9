package network.model

import kotlinx.serialization.Serializable

/**
 * Context of the page an experience was requested for; both fields are required.
 */
@Serializable
data class PlacementContext(
    val id: String,
    val viewName: String,
)
