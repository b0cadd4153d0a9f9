/*
 * Describes a link with required src, open position and children, plus optional styles whose
 * conditional transitions are generic over Predicates.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StaticLinkModel<Children, Predicates>(
    val src: String,
    val open: Position,
    val styles: Styles<StaticLinkElements, ConditionalStyleTransition<StaticLinkTransitions, Predicates>>? = null,
    val children: List<Children>
)
