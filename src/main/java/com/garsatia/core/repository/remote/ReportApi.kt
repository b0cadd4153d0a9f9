package com.garsatia.core.repository.remote

import com.garsatia.core.model.Events
import com.garsatia.core.model.MobileReportRequest
import com.garsatia.core.model.SharedPackages

import retrofit2.Call

/**
 * Each call gets the token as its first argument and returns a Call<Unit>, so a caller sees no
 * response body.
 */
interface ReportApi {
    fun sendClick(token: String, events: Events?): Call<Unit>
    fun sendMobileReport(token: String, request: MobileReportRequest?): Call<Unit>
    /**
     * source is passed as a separate argument from the events.
     */
    fun sendFingerprint(token: String, events: Events?, source: String = "android"): Call<Unit>
    fun sendSharedPackages(token: String, packages: SharedPackages?): Call<Unit>
}
