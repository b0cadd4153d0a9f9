package app.domain.model

import android.graphics.Typeface
import java.lang.ref.WeakReference
import okio.BufferedSource

/** The init response as the SDK uses it (InitRequestHandler): ids, fonts and feature flags. */
data class InitDto(
    val accountId: String?,
    val sessionToken: String?,
    val retryCount: Long?,
    val fonts: List<FontItem>?,
    val settings: Map<String, Boolean>,
)

/**
 * The values are the lower-case strings that FontConverter.convertStyle matches on.
 */
enum class FontStyle(val value: String) { Normal("normal"), Bold("bold"), Italic("italic") }

data class FontItem(
    val fontName: String,
    val family: String,
    val url: String,
    val style: FontStyle,
    val weight: String,
    val postScriptName: String?,
)

/**
 * When built through FontConverter, weight lies in 1..1000 and style is a Typeface style constant.
 */
data class FontFamilyEntry(val name: String, val weight: Int, val style: Int)

enum class DataResultStatus { NotModified, Downloaded }

/**
 * data and etag default to null, so a reader must not assume either is set just because status is
 * Downloaded.
 */
data class DataResult(
    val status: DataResultStatus,
    val data: BufferedSource? = null,
    val etag: String? = null,
)

/** What init hands to RoktLegacy.init: the app's own font files and the downloaded ones. */
data class InitModel(
    val fontMap: Map<String, String>,
    val initFontResponse: Map<String, String>?,
)

/** Placements for the legacy path, with the execute's timestamps and the host's typefaces. */
data class PlacementData internal constructor(
    internal val placements: List<com.raltetia.core.model.placement.Placement>,
    val start: Long?,
    val end: Long?,
    val fontTypefaces: Map<String, WeakReference<Typeface>>?,
)

/**
 * Failure and Error both carry only a Throwable, so the class alone tells them apart and a when
 * must list each one.
 */
sealed class ExperienceModel {
    data class Success(val placementData: PlacementData) : ExperienceModel()
    data class Failure(val error: Throwable) : ExperienceModel()
    data class Error(val error: Throwable) : ExperienceModel()
}
