/*
 * Serializable fade transition setting whose integer duration has no default, so decoding fails if
 * it is missing.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class FadeInOutTransitionSettings(
    val duration: Int,
)
