/*
 * Returns a Float tween lasting value milliseconds for an Int-keyed Transition; the segment is
 * ignored, so all state changes animate over one duration.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TransitionFloatTweenFactoryN(private val value: Int) :
    @Composable (Transition.Segment<Int>) -> FiniteAnimationSpec<Float> {
    @Composable
    override fun invoke(segment: Transition.Segment<Int>): FiniteAnimationSpec<Float> = tween(value)
}
