/*
 * A serializable name and value pair of strings for one event.
 */
package event2

import kotlinx.serialization.Serializable

@Serializable
data class EventAttribute(val name: String, val value: String)
