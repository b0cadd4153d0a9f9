/*
 * Carousel distribution data read by kotlinx.serialization; if styles is omitted from the input,
 * it stays null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CarouselDistributionModel<Predicates>(
    val viewableItems: List<String>,
    val peekThroughSize: List<PeekThroughSize>,
    val styles: Styles<CarouselDistributionElements, ConditionalStyleTransition<CarouselDistributionTransitions, Predicates>>? = null
)
