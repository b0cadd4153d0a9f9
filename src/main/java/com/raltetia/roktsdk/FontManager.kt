/*
 * Keeps the on-disk custom fonts in step with a given list of FontItem and publishes them to
 * FontRegistry as Compose font families. downloadFonts first deletes stored fonts no longer
 * listed, downloads missing or stale ones in parallel, records their keys in preferenceUtil, then
 * saves and registers families through fontFamilyStore and FontRegistry. setUpRoktIcons seeds the
 * icon font from a bundled resource, then replaces it only when a download with the cached etag
 * reports a change. Failures go through invalidateAndPostDiagnostic, which sets the init state to
 * FONT_FAILED. A font's preference entries share a key from getFontKey plus a suffix.
 */
package com.raltetia.roktsdk

import android.annotation.SuppressLint
import android.graphics.Typeface
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.raltetia.roktux.component.FontRegistry
import com.raltetia.core.models.InitState
import app.domain.model.FontFamilyEntry
import app.font.TaskDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.diagnostics.DiagnosticType
import com.bellelor.pizzahut.R
import app.domain.model.DataResult
import app.domain.model.DataResultStatus
import app.domain.model.FontItem
import app.config.LocalCache
import app.font.FontAnalytics
import app.font.FontConverter
import app.font.FontDownloader
import app.font.FontStorage
import app.domain.ApiService
import app.domain.Dispatcher
import java.util.concurrent.TimeUnit

/**
 * This class is responsible for handling all the font loading, saving, and deletion
 * operations needed for supporting custom fonts in the SDK.
 */
internal class FontManager(
    private val ioDispatcher: CoroutineDispatcher,
    private val preferenceUtil: FontDownloader,
    private val assetUtil: FontAnalytics,
    private val timeProvider: FontStorage,
    private val roktSdkConfig: LocalCache,
    private val fontRepository: Dispatcher,
    private val fontFamilyStore: TaskDispatcher,
    private val diagnosticRepository: ApiService
) {

    /**
     * A font's preference keys are getFontKey plus one of the suffixes below, e.g. key "123" gives
     * "123_name", "123_timestamp" and "123_style".
     */
    companion object {
        /**
         * Age limit applied by isFontCacheExpired, which is only consulted when the temporary font
         * cache flag is on.
         */
        private const val FONT_CACHE_TIME_DAYS = 7L

        private const val ICON_URL = "https://cdn.fonts.example/icons/icons.otf"
        private const val ICON_PATH = "icons/icons.otf"
        private const val ROKT_ICONS = "rokt-icons"
        /**
         * Etag recorded for the bundled icon font and sent by updateRoktIcons until a download
         * stores a newer one.
         */
        private const val DEFAULT_ETAG = "74e4c4b40e6ff6ad9a36e1a2881b561c"
        private const val KEY_DOWNLOADED_FONTS = "DownloadedFonts"

        private const val KEY_FONT_NAME_SUFFIX = "_name"
        private const val KEY_FONT_TIMESTAMP_SUFFIX = "_timestamp"
        private const val KEY_FONT_STYLE_SUFFIX = "_style"
    }

    @SuppressLint("CheckResult")
    suspend fun downloadFonts(fonts: List<FontItem>): Map<String, String> = withContext(ioDispatcher) {
        // Deleting first means the DownloadedFonts set later read by isFontDownloadRequired only
        // holds keys of fonts still in the list.
        deleteUnusedFonts(fonts)

        // Download the fonts that need it concurrently and wait for all of them
        val downloadedFonts = mutableSetOf<String>()
        // awaitAll throws as soon as any download fails, so one failed font leaves downloadedFonts
        // empty and no key is recorded, while the family steps below still run.
        try {
            downloadedFonts.addAll(
                coroutineScope {
                    fonts.filter { isFontDownloadRequired(it) }
                        .map { font -> async { downloadFont(font) } }
                        .awaitAll()
                }
            )
        } catch (e: Throwable) {
            invalidateAndPostDiagnostic(e)
        }

        // Only on successful download should fonts be saved.
        if (roktSdkConfig.currentInitState() == InitState.INITIALZED && downloadedFonts.isNotEmpty()) {
            // downloadFont returns the postscript name or font name, so items are matched back by
            // that name before their keys join the stored set.
            val downloadedFontItems = fonts.filter { downloadedFonts.contains(it.fontPostScriptNameOrFontName()) }
            preferenceUtil.putStringSet(
                KEY_DOWNLOADED_FONTS,
                preferenceUtil.getStringSet(KEY_DOWNLOADED_FONTS) + downloadedFontItems.map { getFontKey(it) }
            )
        }
        // Save font families for all fonts.
        val fontFamilyMap = fonts
            .groupBy { it.family }
            .mapValues { (_, fontList) ->
                fontList.map { font ->
                    FontFamilyEntry(
                        font.fontPostScriptNameOrFontName(),
                        FontConverter.convertWeight(font.weight),
                        FontConverter.convertStyle(font.style.value)
                    )
                }
            }
        fontFamilyStore.saveFamilies(fontFamilyMap)
        // The renderers draw a family from its saved files (FontRegistry, by family name).
        fontFamilyMap.forEach { (family, entries) ->
            entries.filter { assetUtil.exists(it.name) }.takeIf { it.isNotEmpty() }?.let { saved ->
                FontRegistry.fonts[family] = FontFamily(saved.map {
                    // Only entries whose file exists become a Font, and a family with none is not
                    // put into FontRegistry; Typeface.ITALIC maps to italic, any other style to
                    // normal.
                    Font(assetUtil.file(it.name), FontWeight(it.weight), if (it.style == Typeface.ITALIC) FontStyle.Italic else FontStyle.Normal)
                })
            }
        }
        // Fonts without a postScriptName are skipped, and when one family has several, associate
        // keeps the last one listed.
        fontFamilyStore.replaceFamilies(
            fonts
                .filter { font -> font.postScriptName != null }
                .associate { font -> font.family to requireNotNull(font.postScriptName) }
        )
        fontFamilyStore.loadFamilies()
    }

    /**
     * For each stored key that matches no listed font, deletes its file (when a name was stored),
     * its three preference entries and the key itself. The set is written back after each removal,
     * so an interruption keeps the removals already done.
     */
    private fun deleteUnusedFonts(fonts: List<FontItem>) {
        val downloadedFonts = preferenceUtil.getStringSet(KEY_DOWNLOADED_FONTS)
        var remainingFonts = downloadedFonts
        for (downloadedFont in downloadedFonts) {
            if (fonts.any { getFontKey(it) == downloadedFont }) continue
            preferenceUtil.getString("$downloadedFont$KEY_FONT_NAME_SUFFIX")?.let {
                assetUtil.deleteFont(it)
            }
            preferenceUtil.remove("$downloadedFont$KEY_FONT_NAME_SUFFIX")
            preferenceUtil.remove("$downloadedFont$KEY_FONT_STYLE_SUFFIX")
            preferenceUtil.remove("$downloadedFont$KEY_FONT_TIMESTAMP_SUFFIX")
            remainingFonts = remainingFonts - downloadedFont
            preferenceUtil.putStringSet(KEY_DOWNLOADED_FONTS, remainingFonts)
        }
    }

    internal suspend fun downloadFont(fontItem: FontItem): String {
        // A null download or a failed save throws IllegalArgumentException before any preference
        // entry is written; downloadFonts receives it through awaitAll.
        val fontData = requireNotNull(fontRepository.downloadFontWithRetry(fontItem.url))
        require(
            assetUtil.save(
                fontItem.fontPostScriptNameOrFontName(),
                fontData.byteStream()
            )
        )
        // Timestamp, name and style are written only after the file is saved, so cache age is
        // measured from the save.
        val fontKey = getFontKey(fontItem)
        preferenceUtil.putLong(
            "$fontKey$KEY_FONT_TIMESTAMP_SUFFIX",
            timeProvider.now()
        )
        preferenceUtil.putString("$fontKey$KEY_FONT_NAME_SUFFIX", fontItem.fontPostScriptNameOrFontName())
        preferenceUtil.putString("$fontKey$KEY_FONT_STYLE_SUFFIX", fontItem.style.toString())
        return fontItem.fontPostScriptNameOrFontName()
    }

    /**
     * A font needs downloading when its key is not stored or its file is missing; with the
     * temporary cache flag on, also when its timestamp is over seven days old, e.g. one saved
     * eight days ago is fetched again.
     */
    internal fun isFontDownloadRequired(
        fontItem: FontItem
    ): Boolean {
        val fontKey = getFontKey(fontItem)
        val downloadedFonts = preferenceUtil.getStringSet(KEY_DOWNLOADED_FONTS)
        return if (downloadedFonts.contains(fontKey)) {
            val timeStamp: Long = preferenceUtil.getLong("$fontKey$KEY_FONT_TIMESTAMP_SUFFIX")
            if (roktSdkConfig.isEnabled("mobile-sdk-use-temporary-font-cache")) {
                isFontCacheExpired(timeStamp) || !assetUtil.exists(fontItem.fontPostScriptNameOrFontName())
            } else {
                !assetUtil.exists(fontItem.fontPostScriptNameOrFontName())
            }
        } else {
            true
        }
    }

    /**
     * The key is the item's hashCode, so a FontItem that hashes differently counts as a different
     * font and its old key is removed by deleteUnusedFonts.
     */
    private fun getFontKey(fontItem: FontItem): String {
        return fontItem.hashCode().toString()
    }

    private fun isFontCacheExpired(timeStamp: Long): Boolean {
        // Expired only when strictly more than seven days of milliseconds have passed since the
        // stored timestamp.
        return timeProvider.now() - timeStamp > TimeUnit.DAYS.toMillis(FONT_CACHE_TIME_DAYS)
    }

    suspend fun setUpRoktIcons() {
        withContext(ioDispatcher) {
            // If seeding the bundled icons fails the method returns early, so no download is tried
            // and FontRegistry gets no icon family.
            try {
                copyRoktIcons()
            } catch (e: Exception) {
                invalidateAndPostDiagnostic(e)
                return@withContext
            }

            try {
                val resource = updateRoktIcons()
                // Only a Downloaded result replaces the file and etag; any other status keeps the
                // current copy.
                if (resource.status == DataResultStatus.Downloaded) {
                    val resourceStream = requireNotNull(resource.data).inputStream()
                    require(assetUtil.save(ROKT_ICONS, resourceStream))
                    val eTagResourceResponse = requireNotNull(resource.etag)
                    preferenceUtil.putString(ROKT_ICONS, eTagResourceResponse)
                }
            } catch (e: Exception) {
                invalidateAndPostDiagnostic(e)
            }
            // Registered even after a failed update, using whichever icon file is on disk.
            FontRegistry.fonts[ROKT_ICONS] = FontFamily(Font(assetUtil.file(ROKT_ICONS)))
        }
    }

    private fun copyRoktIcons() {
        // Seeds when either the file or its stored etag is absent; the result of save is not
        // checked here.
        if (!assetUtil.exists(ROKT_ICONS) || preferenceUtil.getString(ROKT_ICONS) == null) {
            assetUtil.save(
                ROKT_ICONS,
                assetUtil.openRawResource(R.font.rokt_icons)
            )
            preferenceUtil.putString(ROKT_ICONS, DEFAULT_ETAG)
        }
    }

    private fun getCachedETag(): String = preferenceUtil.getString(ROKT_ICONS) ?: DEFAULT_ETAG

    // A custom environment (a server of the host's choosing) serves the icon font too.
    private val iconUrl: String
        get() = (Rokt.roktImplementation.getEnvironment() as? Rokt.Environment.Custom)?.let { it.url + ICON_PATH } ?: ICON_URL

    /**
     * Passes the cached etag so the repository can report whether the font changed; the URL is
     * read fresh on each call.
     */
    private suspend fun updateRoktIcons(): DataResult =
        fontRepository.downloadFontIfChanged(iconUrl, getCachedETag())

    /**
     * Sends the stack trace as a FONT diagnostic before setting FONT_FAILED, so the INITIALZED
     * check in downloadFonts fails after a caught download error.
     */
    private suspend fun invalidateAndPostDiagnostic(ex: Throwable) {
        diagnosticRepository.sendEvent(
            DiagnosticType.FONT,
            ex.stackTraceToString()
        )
        roktSdkConfig.setInitState(InitState.FONT_FAILED)
    }
}
