package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import app.modifier.UiSize

// Decodes the float written by DimensionToFloatMapper; values above 1 are fixed sizes, others fractions.
internal object FloatToDimensionMapper : (AnimationVector1D) -> UiSize? {
    override fun invoke(
        vector: AnimationVector1D
    ): UiSize? = when (vector.value) {
        // A FixedSize or Fraction of 0 also lands here and decodes as null.
        0f -> null
        -1f -> UiSize.WrapContent
        -2f -> UiSize.FillMax
        else -> {
            // A FixedSize of 1 or less decodes as a Fraction, for example FixedSize(0.5f) comes
            // back as Fraction(0.5f).
            if (vector.value > 1f) {
                UiSize.FixedSize(vector.value)
            } else {
                UiSize.Fraction(vector.value)
            }
        }
    }
}
