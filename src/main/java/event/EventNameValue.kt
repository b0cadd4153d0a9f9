/*
 * Holds one name and value string pair, serialized under a fixed serial name.
 */
package event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.roktux.event.EventNameValue")
data class EventNameValue(val name: String, val value: String)
