/*
 * Groups state-based styling blocks for an image carousel's own element and its indicator
 * variants.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Only own must be present when decoding; each indicator list falls back to null when missing.
 */
@Serializable
data class DataImageCarouselElements(
    val own: List<BasicStateStylingBlock<StyleGroup>>,
    val indicator: List<BasicStateStylingBlock<DataImageCarouselIndicatorStyles>>? = null,
    val activeIndicator: List<BasicStateStylingBlock<DataImageCarouselIndicatorStyles>>? = null,
    val seenIndicator: List<BasicStateStylingBlock<DataImageCarouselIndicatorStyles>>? = null,
    val progressIndicatorContainer: List<BasicStateStylingBlock<DataImageCarouselIndicatorStyles>>? = null,
)
