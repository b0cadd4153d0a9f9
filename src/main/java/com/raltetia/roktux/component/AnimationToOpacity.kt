/*
 * Turns a one-dimensional animation value back into an A_2, reading what OpacityToAnimation
 * writes: exactly 0 gives A_2.b.b() and every other value gives A_2.b.a().
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import u0.A_2

internal object AnimationToOpacity : (AnimationVector1D) -> A_2 {
    override fun invoke(value: AnimationVector1D): A_2 = A_2(value.fromAnimation())

    private fun AnimationVector1D.fromAnimation(): Int {
        // The float is compared exactly, so a frame partway between 0 and 1, such as 0.4, already
        // yields A_2.b.a().
        return when (this.value) {
            0f -> A_2.b.b()
            else -> A_2.b.a()
        }
    }
}
