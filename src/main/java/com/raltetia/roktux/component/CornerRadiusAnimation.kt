/*
 * Converts an optional O_2 into a four-component animation vector with its d() value in all four
 * slots, or 0 in each slot when the input is null.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.layout.O_2

internal object CornerRadiusAnimation : (O_2?) -> AnimationVector4D {
    override fun invoke(value: O_2?): AnimationVector4D = value.toCornerRadius()

    private fun O_2?.toCornerRadius(): AnimationVector4D {
        return AnimationVector4D(
            this?.d() ?: 0f,
            this?.d() ?: 0f,
            this?.d() ?: 0f,
            this?.d() ?: 0f,
        )
    }
}
