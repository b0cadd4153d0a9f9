package network.model

import kotlinx.serialization.Serializable

/**
 * Page of a mapped experience: the placement context's id and view name, and the page instance.
 */
@Serializable
data class PageContext(
    val id: String,
    val instanceGuid: String,
    val viewName: String,
)
