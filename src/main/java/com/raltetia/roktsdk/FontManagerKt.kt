package com.raltetia.roktsdk

import pd.FontItem

/**
 * Falls back to the font name when no PostScript name exists.
 */
internal fun FontItem.fontPostScriptNameOrFontName(): String {
    return postScriptName ?: fontName
}
