/*
 * Holds optional icon styles; an absent own key decodes as null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DataIconTransitions(
    val own: DataIconStyles? = null
)
