/*
 * Serializable image model, generic over the predicate type its style transitions use.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted styles, alt or title decode to their null defaults, while input lacking url fails to
 * decode.
 */
@Serializable
@SerialName("com.raltetia.network.model.StaticImageModel")
data class StaticImageContent<Predicates : Any>(
    val styles: Styles<StaticImageElements, ConditionalStyleTransition<StaticImageTransitions, Predicates>>? = null,
    val alt: String? = null,
    val title: String? = null,
    val url: StaticImageUrl,
) {
    // Printed under the serialized model name rather than the class name
    override fun toString(): String =
        "StaticImageModel(styles=$styles, alt=$alt, title=$title, url=$url)"
}
