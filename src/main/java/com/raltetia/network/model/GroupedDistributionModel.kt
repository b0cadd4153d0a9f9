package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * viewableItems and transition have no defaults, so decoding fails without them; styles may be
 * absent.
 */
@Serializable
internal data class GroupedDistributionModel<Predicates> internal constructor(
    val viewableItems: List<String>,
    val transition: Transition,
    val styles: Styles<GroupedDistributionElements, ConditionalStyleTransition<GroupedDistributionTransitions, Predicates>>? = null,
)
