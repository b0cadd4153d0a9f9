/*
 * Declares the suspend network calls: events, layout, timings and diagnostics each send a request
 * tagged with a session id, while the font and icon downloads target caller-given URLs.
 */
package app.data

import network.api.LayoutRequest
import network.model.DiagnosticRequest
import app.network.timings.TimingsRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Url

interface NetworkClient {
    suspend fun sendEvents(
        eventRequests: List<*>,
        sessionId: String
    ): Any?

    suspend fun getLayout(
        layoutRequest: LayoutRequest,
        sessionId: String
    ): Any?

    suspend fun sendTimings(
        timingsRequest: TimingsRequest,
        sessionId: String,
        pageId: String,
        pageInstanceGuid: String
    ): Any?

    suspend fun sendDiagnostics(
        diagnosticRequest: DiagnosticRequest,
        sessionId: String
    ): Any?

    suspend fun fetchLayoutAssets(): Any?

    suspend fun downloadCustomFont(@Url customFontUrl: String): ResponseBody

    suspend fun downloadIcons(@Url roktIconsUrl: String): Response<Void>
}
