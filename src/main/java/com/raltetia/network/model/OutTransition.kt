/*
 * Sealed serializable family of out transitions, currently only FadeOut with its settings.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class OutTransition {
    @Serializable
    @SerialName("FadeOut")
    data class FadeOut(val settings: FadeOutTransitionSettings) : OutTransition()
}
