package com.garsatia.core.model

import kotlinx.serialization.Serializable

/** Where and when an event happened: the page (path), the session and the device's clock. */
@Serializable
data class EventMeta(
    val platform: String,
    val debug: Boolean,
    val sessionId: String?,
    val path: String?,
    val clientTime: Long,
)
