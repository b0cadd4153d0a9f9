/*
 * Declares the suspending network operations used by the data layer: loading the initial layout
 * assets, downloading a custom font or icons by URL, requesting a layout, and sending events,
 * timings and diagnostics, where the auth token, session id and view name may be null.
 */
package app.data

import app.network.timings.TimingsRequest
import event2.NetworkEventRequest
import network.api.LayoutRequest
import network.api.NetworkInitResponse
import network.model.DiagnosticRequest
import network.model.ExperienceResponse
import okhttp3.ResponseBody
import retrofit2.Response

interface NetworkClient {
    suspend fun fetchLayoutAssets(): NetworkInitResponse
    suspend fun downloadCustomFont(url: String): ResponseBody
    suspend fun downloadIcons(url: String): Response<Void>
    suspend fun sendEvents(events: List<NetworkEventRequest>, authToken: String?)
    suspend fun getLayout(request: LayoutRequest, authToken: String?): ExperienceResponse
    suspend fun sendTimings(timings: TimingsRequest, auth: String?, sessionId: String?, viewName: String?)
    suspend fun sendDiagnostics(request: DiagnosticRequest, authToken: String?)
}
