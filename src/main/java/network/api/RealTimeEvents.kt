/*
 * Serializable wrapper that pairs a version string with a list of real-time events.
 */
package network.api

import com.raltetia.core.models.RealTimeEvent
import kotlinx.serialization.Serializable

@Serializable
data class RealTimeEvents(
    val version: String,
    val events: List<RealTimeEvent>
)
