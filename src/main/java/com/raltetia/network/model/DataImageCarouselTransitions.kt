/*
 * Collects optional transition styles for a carousel and for the states of its indicators.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so serialized input may omit any of them.
 */
@Serializable
data class DataImageCarouselTransitions(
    val own: StyleGroup? = null,
    val indicator: DataImageCarouselIndicatorStyles? = null,
    val activeIndicator: DataImageCarouselIndicatorStyles? = null,
    val seenIndicator: DataImageCarouselIndicatorStyles? = null,
    val progressIndicatorContainer: DataImageCarouselIndicatorStyles? = null,
)
