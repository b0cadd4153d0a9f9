/*
 * Describes a size as either a fixed value or a percentage, with each subtype serialized
 * polymorphically.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class PeekThroughSize {
    /**
     * The SerialName marks which subtype the JSON holds; the float sits in value.
     */
    @Serializable
    @SerialName("Fixed")
    data class Fixed(val value: Float) : PeekThroughSize()

    @Serializable
    @SerialName("Percentage")
    data class Percentage(val value: Float) : PeekThroughSize()
}
