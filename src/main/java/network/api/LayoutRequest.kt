/*
 * Request body naming a page and its string attributes for kotlinx serialization. The privacy and
 * real-time event sections are optional and default to null.
 */
package network.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.api.LayoutRequest")
data class LayoutRequest(
    val pageIdentifier: String,
    val attributes: Map<String, String>,
    val privacyControl: PrivacyControl? = null,
    val realTimeEvents: RealTimeEvents? = null,
) {

    override fun toString() =
        "LayoutRequest(pageIdentifier=$pageIdentifier, attributes=$attributes, privacyControl=$privacyControl, realTimeEvents=$realTimeEvents)"
}
