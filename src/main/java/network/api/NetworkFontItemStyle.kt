/*
 * Font styles, serialized by constant name, so Bold becomes "Bold".
 */
package network.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.api.NetworkFontItemStyle")
enum class NetworkFontItemStyle {

    Normal,
    Bold,
    Italic,
}
