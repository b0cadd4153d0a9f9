/*
 * Serializable model of a required Transition plus optional styles, null by default, whose
 * conditional transitions are typed by Predicates.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OneByOneDistributionModel<Predicates>(
    val styles: Styles<OneByOneDistributionElements, ConditionalStyleTransition<OneByOneDistributionTransitions, Predicates>>? = null,
    val transition: Transition
)
