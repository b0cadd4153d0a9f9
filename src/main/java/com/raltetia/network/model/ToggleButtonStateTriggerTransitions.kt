/*
 * Serializable holder for an optional toggle-button trigger style.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Because own defaults to null, decoding still succeeds when the input leaves that field out.
 */
@Serializable
data class ToggleButtonStateTriggerTransitions(
    val own: ToggleButtonStateTriggerStyle? = null
)
