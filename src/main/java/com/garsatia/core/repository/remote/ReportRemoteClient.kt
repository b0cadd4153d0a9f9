/*
 * Implements ReportApi by handing each call to a Retrofit-generated ReportService, which POSTs the
 * request object as the body with the token in a header. The calls are returned without being
 * executed, so the caller decides whether to run them synchronously or enqueue them. Fingerprint
 * requests differ from the others because they carry a single Payload and a source query
 * parameter.
 */
package com.garsatia.core.repository.remote

import com.garsatia.core.model.Events
import com.garsatia.core.model.MobileReportRequest
import com.garsatia.core.model.Payload
import com.garsatia.core.model.SharedPackages
import com.garsatia.core.util.retrofit.RetrofitClient

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

class ReportRemoteClient(private val retrofitClient: RetrofitClient) : ReportApi {
    /**
     * The service proxy is created once, when the client is constructed, and every send method
     * reuses it.
     */
    private val api: ReportService = retrofitClient.retrofit.create(ReportService::class.java)

    /**
     * Events is passed through whole, unlike in sendFingerprint, which sends only the first
     * payload.
     */
    override fun sendClick(token: String, events: Events?): Call<Unit> {
        return api.postClick(token, events)
    }

    /**
     * source has no default here, so the "android" default declared in ReportApi applies when
     * callers leave it out.
     */
    override fun sendFingerprint(token: String, events: Events?, source: String): Call<Unit> {
        return api.postFingerprint(token, firstPayload(events), source)
    }

    override fun sendMobileReport(token: String, request: MobileReportRequest?): Call<Unit> {
        return api.postMobileReport(token, request)
    }

    override fun sendSharedPackages(token: String, packages: SharedPackages?): Call<Unit> {
        return api.postSharedPackages(token, packages)
    }

    // Only the first payload of the events is sent to the fingerprint endpoint.
    private fun firstPayload(events: Events?): Payload? = events?.payloads?.get(0)

    interface ReportService {
        // Each method binds token under the name "Authorization" and the request object through
        // @Body. The path strings are relative, so they resolve against the retrofit instance's
        // base.
        @POST("click")
        fun postClick(
            @Header("Authorization") token: String,
            @Body objectAsJSon: Events?
        ): Call<Unit>

        @POST("mobilereport")
        fun postMobileReport(
            @Header("Authorization") token: String,
            @Body mobileReportRequest: MobileReportRequest?
        ): Call<Unit>

        // With source = "android", the request goes to fingerprint?source=android.
        @POST("fingerprint")
        fun postFingerprint(
            @Header("Authorization") token: String,
            @Body objectAsJSon: Payload?,
            @Query("source") source: String
        ): Call<Unit>

        @POST("sdk/sharedpackages")
        fun postSharedPackages(
            @Header("Authorization") token: String,
            @Body sharedPackages: SharedPackages?
        ): Call<Unit>
    }
}
