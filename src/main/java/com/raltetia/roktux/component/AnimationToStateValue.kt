/*
 * Decodes a one-dimensional animation value into a nullable DimensionSpec, reading the sentinel
 * scheme that StateValueToAnimation writes, so dimension states can pass through a float
 * animation.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import app.modifier.DimensionSpec

internal object AnimationToStateValue : (AnimationVector1D) -> DimensionSpec? {
    override fun invoke(value: AnimationVector1D): DimensionSpec? = value.fromAnimation()

    /**
     * Example: -3.25 gives FractionDimension(0.25) and -3 gives FractionDimension(0), while -0.5
     * is not a sentinel and decodes as FixedDimension(-0.5).
     */
    private fun AnimationVector1D.fromAnimation() = when (this.value) {
        0f -> null
        -1f -> DimensionSpec.FillDimension
        -2f -> DimensionSpec.WrapDimension
        else -> when {
            // -3 and below hold a fraction; any other value is a fixed dimension.
            this.value <= -3f -> DimensionSpec.FractionDimension(-3f - this.value)
            else -> DimensionSpec.FixedDimension(this.value)
        }
    }
}
