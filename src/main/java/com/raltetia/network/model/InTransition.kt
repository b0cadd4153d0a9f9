/*
 * A sealed, serializable set of entry transitions, where the serial name selects the subclass when
 * decoding.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("MemberVisibilityCanBePrivate")
@Serializable
sealed class InTransition {
    /**
     * Uses the serial name "FadeIn", and its settings are required.
     */
    @Serializable
    @SerialName("FadeIn")
    data class FadeIn(
        val settings: FadeInTransitionSettings
    ) : InTransition()
}
