/*
 * Serializable wrapper for one boolean; its serial name and printed name differ from the class
 * name.
 */
package network.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.api.NetworkFeatureFlag")
data class FeatureFlag(
    val match: Boolean,
) {

    override fun toString() = "NetworkFeatureFlag(match=$match)"
}
