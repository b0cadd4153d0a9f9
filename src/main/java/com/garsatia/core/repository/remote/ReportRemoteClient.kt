package com.garsatia.core.repository.remote

import com.garsatia.core.model.Events
import com.garsatia.core.model.MobileReportRequest
import com.garsatia.core.model.Payload
import com.garsatia.core.model.SharedPackages
import com.garsatia.core.util.retrofit.RetrofitClient

import gj.d_2

import kj.a_2
import kj.i_2
import kj.o_2
import kj.t_2

class ReportRemoteClient(private val retrofitClient: RetrofitClient) : ReportApi {
    /**
     * The service is built once, when the client is constructed, and every call reuses it.
     */
    private val api: ReportService = retrofitClient.retrofit.b(ReportService::class.java)

    override fun sendClick(token: String, events: Events?): d_2<Unit> {
        return api.postClick(token, events)
    }

    override fun sendFingerprint(token: String, events: Events?, source: String): d_2<Unit> {
        // Unlike the other calls, this one sends a single Payload, not the whole Events.
        return api.postFingerprint(token, firstPayload(events), source)
    }

    override fun sendMobileReport(token: String, request: MobileReportRequest?): d_2<Unit> {
        return api.postMobileReport(token, request)
    }

    override fun sendSharedPackages(token: String, packages: SharedPackages?): d_2<Unit> {
        return api.postSharedPackages(token, packages)
    }

    // Only the first payload of the events is sent to the fingerprint endpoint.
    private fun firstPayload(events: Events?): Payload? = events?.payloads?.get(0)

    interface ReportService {
        // Each method binds token under the name "Authorization" and the request object through
        // a_2. The path strings are relative, so they resolve against the retrofit instance's
        // base.
        @o_2("click")
        fun postClick(
            @i_2("Authorization") token: String,
            @a_2 objectAsJSon: Events?
        ): d_2<Unit>

        @o_2("mobilereport")
        fun postMobileReport(
            @i_2("Authorization") token: String,
            @a_2 mobileReportRequest: MobileReportRequest?
        ): d_2<Unit>

        @o_2("fingerprint")
        fun postFingerprint(
            @i_2("Authorization") token: String,
            @a_2 objectAsJSon: Payload?,
            @t_2("source") source: String
        ): d_2<Unit>

        @o_2("sdk/sharedpackages")
        fun postSharedPackages(
            @i_2("Authorization") token: String,
            @a_2 sharedPackages: SharedPackages?
        ): d_2<Unit>
    }
}
