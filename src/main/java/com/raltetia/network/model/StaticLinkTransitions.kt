/*
 * Serializable holder for an optional own StaticLinkStyles, which is null when omitted.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StaticLinkTransitions(
    val own: StaticLinkStyles? = null,
)
