package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import app.modifier.UiSize

// Decodes the float written by DimensionToFloatMapper; -3 and below are fractions, others fixed sizes.
internal object FloatToDimensionMapper : (AnimationVector1D) -> UiSize? {
    override fun invoke(
        vector: AnimationVector1D
    ): UiSize? = when (vector.value) {
        // A FixedSize or Fraction of 0 also lands here and decodes as null.
        0f -> null
        -1f -> UiSize.WrapContent
        -2f -> UiSize.FillMax
        else -> {
            if (vector.value <= -3f) {
                UiSize.Fraction(-3f - vector.value)
            } else {
                UiSize.FixedSize(vector.value)
            }
        }
    }
}
