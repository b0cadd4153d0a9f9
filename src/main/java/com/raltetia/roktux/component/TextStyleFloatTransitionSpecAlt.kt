/*
 * Gives each Float animation of a transition a tween that lasts durationMillis, whichever states
 * the segment runs between.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TextStyleFloatTransitionSpecAlt(
    private val durationMillis: Int,
) : @Composable (Transition.Segment<*>) -> FiniteAnimationSpec<Float> {
    /**
     * Only the duration is set here; delay and easing stay at tween's defaults.
     */
    @Composable
    override fun invoke(animateFloat: Transition.Segment<*>): FiniteAnimationSpec<Float> =
        tween(durationMillis = durationMillis)
}
