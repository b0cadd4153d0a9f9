/*
 * Wraps a single plugin under a serial name that differs from the Kotlin class name.
 */
package network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.NetworkPluginContainerV2")
public data class PluginConfig(
    val plugin: NetworkPluginV2
)
