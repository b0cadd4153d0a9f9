/*
 * Supplies a transition's Float animations with a tween of the configured duration. The segment
 * argument is ignored, so every state change uses the same timing.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TextStyleFloatTransitionSpec(
    private val durationMillis: Int,
) : @Composable (Transition.Segment<*>) -> FiniteAnimationSpec<Float> {
    /**
     * tween keeps its default zero delay and easing, so only the duration varies between
     * instances.
     */
    @Composable
    override fun invoke(animateFloat: Transition.Segment<*>): FiniteAnimationSpec<Float> =
        tween(durationMillis = durationMillis)
}
