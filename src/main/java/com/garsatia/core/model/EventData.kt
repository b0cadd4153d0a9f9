package com.garsatia.core.model

import com.garsatia.core.util.serializaers.JsonMapSerializer
import kotlinx.serialization.Serializable

/** The event's name and the properties the host passed with it. */
@Serializable
data class EventData(
    val name: String,
    @Serializable(with = JsonMapSerializer::class) val properties: LinkedHashMap<String, Any?>? = null,
)
