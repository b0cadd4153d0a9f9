/*
 * Carries one real-time event as a type tag plus a payload kept as a plain string.
 */
package network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.NetworkRealTimeEventData")
public data class NetworkRealTimeEventData(
    val eventType: String,
    val payload: String,
)
