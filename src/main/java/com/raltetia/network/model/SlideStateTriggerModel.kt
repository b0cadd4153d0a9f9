package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Slide state trigger. Only [customStateKey] is required; the other fields
 * are optional.
 */
@Serializable
data class SlideStateTriggerModel<Predicates>(
    val styles: Styles<SlideStateTriggerElements, ConditionalStyleTransition<SlideStateTriggerTransitions, Predicates>>? = null,
    val thumb: SlideStateTriggerThumb? = null,
    val label: SlideStateTriggerLabel? = null,
    val customStateKey: String,
    val customStateValue: Int? = null
)
