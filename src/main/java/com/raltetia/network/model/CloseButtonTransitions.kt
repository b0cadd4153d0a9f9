/*
 * Serializable wrapper holding optional close button styles, null when absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CloseButtonTransitions(
    val own: CloseButtonStyles? = null
)
