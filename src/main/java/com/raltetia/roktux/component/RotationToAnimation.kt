/*
 * Encodes an a_2 as a one-dimensional animation value: a_2.b.a() becomes 0, a_2.b.c() becomes 0.5,
 * and any other value becomes -0.5, which AnimationToRotation maps to a_2.b.b().
 */
package com.raltetia.roktux.component

import A0.a_2
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D

internal object RotationToAnimation : (a_2) -> AnimationVector1D {
    override fun invoke(value: a_2): AnimationVector1D = value.toAnimation()

    private fun a_2.toAnimation(): AnimationVector1D {
        return when {
            a_2.g(this.j(), a_2.b.a()) -> AnimationVector1D(0f)
            a_2.g(this.j(), a_2.b.c()) -> AnimationVector(0.5f)
            else -> AnimationVector(-0.5f)
        }
    }
}
