/*
 * Serializable state pairing hashes of already-sent events with an optional real-time event list
 * that defaults to null.
 */
package com.raltetia.core.models

import kotlinx.serialization.Serializable

@Serializable
data class ExperiencesViewState(
    val sentEventHashes: Set<String>,
    val realTimeEvents: List<RealTimeEvent>? = null
)
