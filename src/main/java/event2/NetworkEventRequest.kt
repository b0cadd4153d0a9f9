/*
 * Holds one network event's session, token and identifiers, plus optional object data and
 * attribute lists, as a kotlinx-serializable value.
 */
package event2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when this is decoded.
 */
@Serializable
@SerialName("com.raltetia.network.model.event.NetworkEventRequest")
data class NetworkEventRequest(
    val sessionId: String,
    val eventType: NetworkEventType,
    val parentGuid: String,
    val token: String,
    val pageInstanceGuid: String = "",
    val instanceGuid: String,
    val objectData: NetworkObjectData? = null,
    val attributes: List<EventAttribute> = emptyList(),
    val metadata: List<EventAttribute> = emptyList()
) {
    companion object {
    }
}
