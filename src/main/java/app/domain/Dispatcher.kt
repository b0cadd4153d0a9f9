/*
 * Font downloads: one with retries and a nullable body, one conditional on an ETag.
 */
package app.domain

import app.domain.model.DataResult
import okhttp3.ResponseBody

/** Font downloads; ThemeRepository implements it. */
interface Dispatcher {
    suspend fun downloadFontWithRetry(url: String): ResponseBody?
    suspend fun downloadFontIfChanged(url: String, currentEtag: String?): DataResult
}
