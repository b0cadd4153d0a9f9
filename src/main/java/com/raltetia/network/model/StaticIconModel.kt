package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Only name lacks a default, so data without it fails to decode; Predicates applies only to the
 * conditional style transitions.
 */
@Serializable
public data class StaticIconModel<Predicates : Any>(
    /**
     * Style transition object that allows definition of styles relative to different color schemes
     */
    val styles: Styles<StaticIconElements, ConditionalStyleTransition<StaticIconTransitions, Predicates>>? = null,
    /**
     * Used to determine which Icon asset to render
     */
    val name: String,
    /**
     * Accessibility description of the icon
     */
    val description: String? = null,
)
