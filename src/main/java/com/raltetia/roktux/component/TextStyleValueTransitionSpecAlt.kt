/*
 * Gives a transition's animations of type T a tween that lasts durationMillis and ignores the
 * segment being animated.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TextStyleValueTransitionSpecAlt<T>(
    private val durationMillis: Int,
) : @Composable (Transition.Segment<*>) -> FiniteAnimationSpec<T> {
    /**
     * Only the duration comes from the instance, so every state change uses the same curve and
     * timing.
     */
    @Composable
    override fun invoke(animateValue: Transition.Segment<*>): FiniteAnimationSpec<T> =
        tween(durationMillis = durationMillis)
}
