package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import app.modifier.DimensionSpec

internal object StateValueToAnimation : (DimensionSpec?) -> AnimationVector1D {
    override fun invoke(value: DimensionSpec?): AnimationVector1D = value.toAnimation()

    private fun DimensionSpec?.toAnimation() = when (this) {
        is DimensionSpec.FixedDimension -> AnimationVector(value)
        is DimensionSpec.FractionDimension -> AnimationVector(-3f - value)
        // Fill and wrap use the sentinels -1 and -2, null uses 0 and a fraction f -3 - f; AnimationToStateValue
        // decodes these same values.
        DimensionSpec.FillDimension -> AnimationVector(-1f)
        DimensionSpec.WrapDimension -> AnimationVector(-2f)
        null -> AnimationVector(0f)
    }
}
