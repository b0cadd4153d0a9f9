package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Only styles may be absent when decoded; children and customStateKey have no defaults, so input
 * lacking either fails to deserialize.
 */
@Serializable
internal data class ToggleButtonStateTriggerModel<out Children, out Predicates>(
    val styles: Styles<StyleKeyModel, ConditionalStyleTransition<StyleValueModel, Predicates>>? = null,
    val children: List<Children>,
    val customStateKey: String,
)
