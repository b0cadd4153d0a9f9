/*
 * Describes a downloadable font for kotlinx serialization. Only fontName and fontUrl are required;
 * style, weight and PostScript name take their defaults when missing from the input.
 */
package network.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.api.NetworkFontItem")
data class Font(
    val fontName: String,
    val fontUrl: String,
    val fontStyle: NetworkFontItemStyle? = NetworkFontItemStyle.Normal,
    val fontWeight: String = "0",
    val fontPostScriptName: String? = null,
) {

    override fun toString() =
        "NetworkFontItem(fontName=$fontName, fontUrl=$fontUrl, fontStyle=$fontStyle, fontWeight=$fontWeight, fontPostScriptName=$fontPostScriptName)"
}
