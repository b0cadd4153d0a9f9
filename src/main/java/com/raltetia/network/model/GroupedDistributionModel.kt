/*
 * Serializable grouped distribution: item identifiers to show, a transition, and optional styles.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The Predicates type argument needs its own serializer when this class is encoded or decoded.
 */
@Serializable
data class GroupedDistributionModel<Predicates>(
    val viewableItems: List<String>,
    val transition: Transition,
    val styles: Styles<GroupedDistributionElements, ConditionalStyleTransition<GroupedDistributionTransitions, Predicates>>? = null,
)
