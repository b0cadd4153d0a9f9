/*
 * Optional progress-control style that a transition applies; a missing value in the payload
 * decodes as null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgressControlTransitions(
    val own: ProgressControlStyle? = null
)
