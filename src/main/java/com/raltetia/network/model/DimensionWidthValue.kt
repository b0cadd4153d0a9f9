/*
 * Holds a width as a percentage, a fixed number or a fit value, each as its own serializable
 * subclass.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name on each subclass tags encoded data and decides which subclass it decodes into.
 */
@Serializable
sealed class DimensionWidthValue {

    @Serializable
    @SerialName("percentage")
    data class Percentage(val value: Float) : DimensionWidthValue()

    @Serializable
    @SerialName("fixed")
    data class Fixed(val value: Float) : DimensionWidthValue()

    @Serializable
    @SerialName("fit")
    data class Fit(val value: DimensionWidthFitValue) : DimensionWidthValue()
}
