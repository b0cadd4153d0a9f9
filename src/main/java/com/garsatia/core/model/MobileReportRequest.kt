package com.garsatia.core.model

import kotlinx.serialization.Serializable

/** Body of POST mobilereport: the reporting device and its errors. */
@Serializable
data class MobileReportRequest(val deviceId: String?, val errors: List<MobileError>)
