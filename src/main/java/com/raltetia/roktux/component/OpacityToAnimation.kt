/*
 * Encodes an A_2 as a one-dimensional animation value: 0 when A_2.f finds it equal to A_2.b.b(),
 * and 1 otherwise, which AnimationToOpacity reads back.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import u0.A_2

internal object OpacityToAnimation : (A_2) -> AnimationVector1D {
    override fun invoke(value: A_2): AnimationVector1D = value.toAnimation()

    private fun A_2.toAnimation() = when {
        A_2.f(this.i(), A_2.b.b()) -> AnimationVector1D(0f)
        else -> AnimationVector(1f)
    }
}
