/*
 * Serializable holder for an optional map of real-time event data.
 */
package network.model

import kotlinx.serialization.Serializable

@Serializable
public data class RoktSdkConfig(
    public val events: Map<String, NetworkRealTimeEventData>? = null,
)
