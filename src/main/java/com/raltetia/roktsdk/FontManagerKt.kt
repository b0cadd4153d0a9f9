/*
 * Gives a font's PostScript name, or its font name when that is null.
 */
package com.raltetia.roktsdk

import app.domain.model.FontItem

internal fun FontItem.fontPostScriptNameOrFontName(): String {
    return postScriptName ?: fontName
}
