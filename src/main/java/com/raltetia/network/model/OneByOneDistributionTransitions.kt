/*
 * Serializable wrapper that holds optional one-by-one distribution styles under own, which is null
 * when absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OneByOneDistributionTransitions(
    val own: OneByOneDistributionStyles? = null,
)
