/*
 * Decoded body of the init response; the two Int fields are required, while the others default to
 * null or an empty map.
 */
package network.api

import kotlinx.serialization.Serializable

@Serializable
class NetworkInitResponse(
    val defaultLaunchDelayMilliseconds: Int,
    val clientTimeoutMilliseconds: Int,
    val clientSessionTimeoutMilliseconds: Int? = null,
    val fonts: List<Font>? = null,
    val featureFlags: Map<String, FeatureFlag> = emptyMap()
)
