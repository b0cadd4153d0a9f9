/*
 * Describes a height as exactly one of three serializable variants (a fixed value, a percentage or
 * a fit rule), and the sealed hierarchy lets kotlinx serialization choose the variant from each
 * subclass's serial name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.DimensionHeightValue")
public sealed class DimensionHeight {
    @Serializable
    @SerialName("fixed")
    public data class Fixed(
        public val value: Float
    ) : DimensionHeight()

    @Serializable
    @SerialName("percentage")
    public data class Percentage(
        public val value: Float
    ) : DimensionHeight()

    @Serializable
    @SerialName("fit")
    public data class Fit(
        public val value: DimensionHeightFitValue
    ) : DimensionHeight()
}
