/*
 * Maps a one-dimensional animation value to an a_2, reversing RotationToAnimation, which encodes
 * three cases as 0, 0.5 and -0.5.
 */
package com.raltetia.roktux.component

import A0.a_2
import androidx.compose.animation.core.AnimationVector1D

internal object AnimationToRotation : (AnimationVector1D) -> a_2 {
    override fun invoke(value: AnimationVector1D): a_2 = a_2(value.toAlignmentValue())

    private fun AnimationVector1D.toAlignmentValue(): Float {
        // Matching is exact: 0 and 0.5 each pick their own case, while -0.5 and any in-between
        // frame such as 0.25 fall to a_2.b.b().
        return when (this.value) {
            0f -> a_2.b.a()
            0.5f -> a_2.b.c()
            else -> a_2.b.b()
        }
    }
}
