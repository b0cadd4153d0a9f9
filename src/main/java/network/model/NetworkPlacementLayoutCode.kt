/*
 * Lists the placement layouts; each is encoded and decoded under its "MobileSdk." serial name, not
 * the Kotlin constant name.
 */
package network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.NetworkPlacementLayoutCode")
public enum class NetworkPlacementLayoutCode {
    /**
     * The serial form writes "Lightbox" with a lowercase b, while the constant is LightBoxLayout.
     */
    @SerialName("MobileSdk.LightboxLayout")
    LightBoxLayout,

    @SerialName("MobileSdk.EmbeddedLayout")
    EmbeddedLayout,

    @SerialName("MobileSdk.OverlayLayout")
    OverlayLayout,

    @SerialName("MobileSdk.BottomSheetLayout")
    BottomSheetLayout,
}
