package app.data

import app.network.timings.TimingsRequest
import network.api.LayoutRequest
import network.http.ApiResult
import network.model.DiagnosticRequest
import network.model.ExperienceResponse

interface NetworkClient {
    /**
     * The init fetch is retried on transient failures, while the font and icon downloads are
     * single attempts.
     */
    suspend fun fetchLayoutAssets(): ApiResult<InitResponse?>
    suspend fun downloadCustomFont(url: String): ApiResult<ResponseBody>
    suspend fun downloadIcons(url: String): ApiResult<ResponseBody>
    suspend fun sendEvents(events: List<EventRequest>, authToken: String)
    /**
     * Returns the response directly rather than an ApiResult, so failures reach callers as
     * exceptions.
     */
    suspend fun getLayout(request: LayoutRequest?, authToken: String): ExperienceResponse
    suspend fun sendTimings(timings: TimingsRequest?, auth: String, sessionId: String, viewName: String)
    suspend fun sendDiagnostics(request: DiagnosticRequest?, authToken: String)
}
