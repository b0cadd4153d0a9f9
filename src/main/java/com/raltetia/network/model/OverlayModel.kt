/*
 * Serializable overlay model carrying the allowBackdropToClose flag, optional styles whose
 * transitions are conditioned on Predicates, and a list of generic Children.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Only styles has a default, so input may omit it and get null, while a missing
 * allowBackdropToClose or children fails decoding.
 */
@Serializable
data class OverlayModel<Children, Predicates>(
    val allowBackdropToClose: Boolean,
    val styles: Styles<OverlayElements, ConditionalStyleTransition<OverlayTransitions, Predicates>>? = null,
    val children: List<Children>,
)
