/*
 * Wraps a list of stateless styling blocks typed to OneByOneDistributionStyles for serialization.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OneByOneDistributionElements(
    val own: List<StatelessStylingBlock<OneByOneDistributionStyles>>
)
