/*
 * Serializable model generic over its child and predicate types; styles may be absent, but
 * children and customStateKey have no defaults, so decoding fails without them.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ToggleButtonStateTriggerModel<Children, Predicates>(
    val styles: Styles<ToggleButtonStateTriggerElements, ConditionalStyleTransition<ToggleButtonStateTriggerTransitions, Predicates>>? = null,
    val children: List<Children>,
    val customStateKey: String,
)
