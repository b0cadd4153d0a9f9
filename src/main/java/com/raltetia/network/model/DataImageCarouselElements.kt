package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * own must be present; absent indicator lists decode as null, not as empty lists.
 */
@Serializable
data class DataImageCarouselElements(
    val own: List<ColumnElement<StyleGroup>>,
    val indicator: List<ColumnElement<DataImageCarouselIndicatorStyles>>? = null,
    val activeIndicator: List<ColumnElement<DataImageCarouselIndicatorStyles>>? = null,
    val seenIndicator: List<ColumnElement<DataImageCarouselIndicatorStyles>>? = null,
    val progressIndicatorContainer: List<ColumnElement<DataImageCarouselIndicatorStyles>>? = null,
)
