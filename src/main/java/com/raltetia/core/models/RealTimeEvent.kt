package com.raltetia.core.models

import kotlinx.serialization.Serializable

/** An engagement the server asked to hear about again in the next experiences request. */
@Serializable
data class RealTimeEvent(
    val eventType: String,
    val clientTimestamp: String,
    val parentGuid: String,
    val payload: String,
)
