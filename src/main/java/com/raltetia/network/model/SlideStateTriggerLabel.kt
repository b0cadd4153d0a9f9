/*
 * Serializable label whose optional value decodes to null when the field is omitted.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SlideStateTriggerLabel(
    val value: String? = null
)
