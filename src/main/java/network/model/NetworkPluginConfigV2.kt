/*
 * Holds a plugin's serializable configuration, including its ordered list of slot layouts.
 */
package network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.raltetia.network.model.NetworkPluginConfigV2")
public data class NetworkPluginConfigV2(
    val instanceGuid: String,
    val token: String,
    val outerLayoutSchema: String,
    val slots: List<NetworkSlotLayoutV2>,
    @Transient
    val displayPreset: DisplayMode? = null
)
