/*
 * Returns, for any transition segment, a Float tween whose length is the duration passed to the
 * constructor.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TextStyleFloatTransitionSpecThird(
    private val durationMillis: Int,
) : @Composable (Transition.Segment<*>) -> FiniteAnimationSpec<Float> {
    /**
     * The segment parameter goes unread, so forward and backward state changes animate with the
     * same timing.
     */
    @Composable
    override fun invoke(animateFloat: Transition.Segment<*>): FiniteAnimationSpec<Float> =
        tween(durationMillis = durationMillis)
}
