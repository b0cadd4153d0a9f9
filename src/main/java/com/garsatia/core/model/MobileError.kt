package com.garsatia.core.model

import kotlinx.serialization.Serializable

/** One internal error, as reported to the server's mobile report. */
@Serializable
data class MobileError(
    val timestamp: Long,
    val level: String?,
    val mobileCategory: String,
    val exceptionInfo: String?,
    val sdkError: ErrorMetadata?,
)
