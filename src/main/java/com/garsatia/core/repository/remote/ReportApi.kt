package com.garsatia.core.repository.remote

import com.garsatia.core.model.Events
import com.garsatia.core.model.MobileReportRequest
import com.garsatia.core.model.SharedPackages

import gj.d_2

/**
 * Each call gets the token as its first argument and returns a d_2<Unit>, so a caller sees no
 * response body.
 */
interface ReportApi {
    fun sendClick(token: String, events: Events?): d_2<Unit>
    fun sendMobileReport(token: String, request: MobileReportRequest?): d_2<Unit>
    /**
     * source is passed as a separate argument from the events.
     */
    fun sendFingerprint(token: String, events: Events?, source: String): d_2<Unit>
    fun sendSharedPackages(token: String, packages: SharedPackages?): d_2<Unit>
}
