package app.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ui.theme.ColorMode

/** The host's colour mode and edge-to-edge choice for one execute, and the layout screens' debug switches. */
@Parcelize
data class ColorModeConfig(
    val colorMode: ColorMode?,
    val edgeToEdgeDisplay: Boolean?,
    val showDebugTools: Boolean? = null,
    private val renderOffer: Boolean? = null,
) : Parcelable {
    /**
     * Null when the host left it unset.
     */
    fun renderOffer(): Boolean? = renderOffer
}

/** How long an experience is cached, and which attributes key it. */
@Parcelize
data class PartnerCacheConfig(
    val cacheDuration: Long,
    val cacheAttributes: Map<String, String>,
) : Parcelable {
    /**
     * Returns cacheDuration unchanged.
     */
    fun cacheDurationSeconds(): Long = cacheDuration
    fun attributes(): Map<String, String> = cacheAttributes
}
