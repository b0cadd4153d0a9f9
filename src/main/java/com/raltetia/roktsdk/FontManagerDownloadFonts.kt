package com.raltetia.roktsdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.domain.model.FontItem
import sd.PointerSample

/**
 * Downloads fonts concurrently using coroutines
 */
internal suspend inline fun CoroutineScope.downloadAllFonts(
    fonts: List<FontItem>,
    fontManager: FontManager
) =
    fonts
        .filter { fontManager.isFontDownloadRequired(it) && !PointerSample.isInstalled(it.fontPostScriptNameOrFontName()) }
        .map { font -> async { fontManager.downloadFont(font) } }
        .awaitAll().toSet()
