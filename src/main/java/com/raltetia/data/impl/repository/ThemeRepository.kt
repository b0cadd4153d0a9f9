/*
 * Downloads font files through the network client, either with the shared retry helper or only
 * when the server's ETag differs from the caller's.
 */
package com.raltetia.data.impl.repository

import app.data.NetworkClient
import app.data.retry
import app.domain.Dispatcher
import app.domain.model.DataResult
import app.domain.model.DataResultStatus
import okhttp3.ResponseBody

/**
 * Repository that handles font downloading operations.
 */
internal class ThemeRepository(
    private val datasource: NetworkClient,
) : Dispatcher {

    override suspend fun downloadFontWithRetry(url: String): ResponseBody? {
        return retry(times = 2) { datasource.downloadCustomFont(url) }
    }

    override suspend fun downloadFontIfChanged(url: String, currentEtag: String?): DataResult {
        // The ETag comes from a separate request's header, with surrounding quotes stripped
        // ("\"abc\"" becomes abc); a missing header throws IllegalArgumentException from
        // requireNotNull.
        val etag = requireNotNull(datasource.downloadIcons(url).headers().get("etag")).removeSurrounding("\"")

        // A null currentEtag never matches, because etag is non-null at this point.
        if (etag == currentEtag) {
            return DataResult(
                status = DataResultStatus.NotModified,
            )
        }

        // A second request fetches the body only when the ETag has changed.
        val body = datasource.downloadCustomFont(url)
        return DataResult(
            status = DataResultStatus.Downloaded,
            data = body.source(),
            etag = etag,
        )
    }
}
