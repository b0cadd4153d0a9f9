/*
 * Holds four string-valued fields describing an event's object, serialized by kotlinx under a
 * fixed type name rather than the Kotlin package name.
 */
package event2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.event.NetworkObjectData")
data class NetworkObjectData(
    val durationMs: String,
    val isSupported: String,
    val trigger: String,
    val browserType: String
) {
    companion object Companion
}
