package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import app.modifier.DimensionSpec

internal object AnimationToStateValue : (AnimationVector1D) -> DimensionSpec? {
    override fun invoke(value: AnimationVector1D): DimensionSpec? = value.fromAnimation()

    private fun AnimationVector1D.fromAnimation() = when (this.value) {
        0f -> null
        -1f -> DimensionSpec.FillDimension
        -2f -> DimensionSpec.WrapDimension
        else -> when {
            // A value above 1 is taken as a fixed dimension, and anything else as a fraction. A
            // fixed dimension of 1 or less comes back as a fraction, and any exact 0, -1 or -2
            // becomes the matching sentinel.
            this.value > 1f -> DimensionSpec.FixedDimension(this.value)
            else -> DimensionSpec.FractionDimension(this.value)
        }
    }
}
