/*
 * Produces a tween of the configured duration for an animation of any value type T, whatever the
 * segment.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TextStyleValueTransitionSpec<T>(
    private val durationMillis: Int,
) : @Composable (Transition.Segment<*>) -> FiniteAnimationSpec<T> {
    /**
     * T is inferred for tween from the declared return type; delay and easing stay at their
     * defaults.
     */
    @Composable
    override fun invoke(animateValue: Transition.Segment<*>): FiniteAnimationSpec<T> =
        tween(durationMillis = durationMillis)
}
