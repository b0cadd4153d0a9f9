/*
 * Serializable bundle of an Integration and its PlatformEvent list, stored under a fixed serial
 * name.
 */
package event

import com.raltetia.roktux.Integration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.roktux.event.RoktPlatformEventsWrapper")
data class RoktPlatformEventsWrapper(val integration: Integration, val events: List<PlatformEvent>)
