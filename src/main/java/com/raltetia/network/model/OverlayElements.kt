package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Both lists are required; own and wrapper carry different column style types.
 */
@Serializable
data class OverlayElements(
    val own: List<ColumnElement<OverlayStyles>>,
    val wrapper: List<ColumnElement<OverlayWrapperStyles>>,
)
