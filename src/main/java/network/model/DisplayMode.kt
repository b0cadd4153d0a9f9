package network.model

import kotlinx.serialization.Serializable

/**
 * How a plugin is shown, decided from the root of its outer layout (see toLayoutType).
 */
@Serializable
enum class DisplayMode {
    /**
     * Decoded by name, so a mode not listed here fails decoding.
     */
    Embedded,
    FullScreen,
    BottomSheet,
}
