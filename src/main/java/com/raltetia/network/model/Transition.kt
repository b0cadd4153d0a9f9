/*
 * Polymorphic sealed hierarchy of transitions.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class Transition {
    @Serializable
    @SerialName("FadeInOut")
    data class FadeInOut(val settings: FadeInOutTransitionSettings) : Transition()
}
