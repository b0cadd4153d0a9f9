package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import app.modifier.UiSize

// Encodes a size as one float: -1 wrap content, -2 fill max, 0 no size, a fraction f as -3 - f.
internal object DimensionToFloatMapper : (UiSize?) -> AnimationVector1D {
    /**
     * Fixed sizes are written as their raw value, so a value of 0, -1 or -2 shares a
     * code with the markers.
     */
    override fun invoke(
        size: UiSize?
    ): AnimationVector1D = when (size) {
        is UiSize.FixedSize -> AnimationVector(size.value)
        is UiSize.Fraction -> AnimationVector(-3f - size.value)
        UiSize.WrapContent -> AnimationVector(-1f)
        UiSize.FillMax -> AnimationVector(-2f)
        null -> AnimationVector(0f)
    }
}
