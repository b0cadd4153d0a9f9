/*
 * Serializable carousel model whose Predicates type parameter is used only by the conditional
 * style transitions; imageKey and duration are required, while styles and a11yLabel are optional.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DataImageCarouselModel<Predicates>(
    val styles: Styles<DataImageCarouselElements, ConditionalStyleTransition<DataImageCarouselTransitions, Predicates>>? = null,
    val imageKey: String,
    val duration: Int,
    val a11yLabel: String? = null,
)
