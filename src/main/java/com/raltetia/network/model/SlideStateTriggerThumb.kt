/*
 * Carries one optional icon string, which is null when the serialized input leaves it out.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SlideStateTriggerThumb(
    val icon: String? = null
)
