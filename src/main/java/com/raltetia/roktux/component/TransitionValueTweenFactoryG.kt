/*
 * Builds a tween of value milliseconds for an unbounded type T; the segment argument is ignored,
 * so every state change shares that duration.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TransitionValueTweenFactoryG<T>(private val value: Int) :
    @Composable (Transition.Segment<Int>) -> FiniteAnimationSpec<T> {
    @Composable
    override fun invoke(segment: Transition.Segment<Int>): FiniteAnimationSpec<T> = tween(value)
}
