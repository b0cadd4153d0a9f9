/*
 * Wraps a required list of stateless style blocks, so decoding fails when the key is absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupedDistributionElements(
    val own: List<StatelessStylingBlock<GroupedDistributionStyles>>,
)
