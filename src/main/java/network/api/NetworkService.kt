/*
 * Declares the Retrofit API as suspend calls: the init fetch, a font download and icon probe by
 * absolute URL, and posts of events, diagnostics, timings and experience requests. Relative paths
 * resolve against the Retrofit base URL, and a null header argument leaves that header out of the
 * request.
 */
package network.api

import network.model.DiagnosticRequest
import event2.NetworkEventRequest
import network.model.ExperienceResponse
import app.network.timings.TimingsRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface NetworkService {
    @GET("v1/init")
    suspend fun fetchInit(): NetworkInitResponse

    /**
     * Streaming skips buffering the body, so the caller must read and close it.
     */
    @GET
    @Streaming
    suspend fun fetchCustomFont(
        @Url customFontUrl: String
    ): ResponseBody

    /**
     * HEAD returns headers only, so the Void body carries nothing.
     */
    @HEAD
    suspend fun fetchRoktIcons(
        @Url roktIconsUrl: String
    ): Response<Void>

    @POST("v2/events")
    suspend fun postEvents(
        @Header("rokt-session-id") sessionId: String?,
        @Body eventRequests: List<NetworkEventRequest>
    )

    @POST("v1/diagnostics")
    suspend fun postDiagnostics(
        @Header("rokt-session-id") sessionId: String?,
        @Body diagnosticRequest: DiagnosticRequest
    )

    @POST("v1/timings")
    @Headers("rokt-integration-type: msdk")
    suspend fun postTimings(
        @Header("rokt-session-id") sessionId: String?,
        @Header("rokt-page-id") pageId: String?,
        @Header("rokt-page-instance-guid") pageInstanceGuid: String?,
        @Body timingsRequest: TimingsRequest
    )

    /**
     * The Response wrapper lets callers check status codes instead of getting an exception on
     * non-2xx replies.
     */
    @POST("v1/experiences")
    suspend fun postExperiences(
        @Header("rokt-session-id") sessionId: String?,
        @Body layoutRequest: LayoutRequest
    ): Response<ExperienceResponse>
}
