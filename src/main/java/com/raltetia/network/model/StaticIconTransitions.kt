/*
 * Holds optional StaticIconStyles under own, null when input omits it.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StaticIconTransitions(
    val own: StaticIconStyles? = null
)
