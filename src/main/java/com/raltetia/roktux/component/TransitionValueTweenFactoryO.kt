/*
 * Produces a tween of value milliseconds for an unbounded T; the segment is never inspected, so
 * all state changes share its timing.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TransitionValueTweenFactoryO<T>(private val value: Int) :
    @Composable (Transition.Segment<Int>) -> FiniteAnimationSpec<T> {
    @Composable
    override fun invoke(segment: Transition.Segment<Int>): FiniteAnimationSpec<T> = tween(value)
}
