/*
 * Supplies a transition's integer animations with a tween of the configured duration, no matter
 * which segment is running.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TextStyleIntTransitionSpec(
    private val durationMillis: Int,
) : @Composable (Transition.Segment<*>) -> FiniteAnimationSpec<Int> {
    /**
     * tween infers Int from the return type and keeps its default delay and easing.
     */
    @Composable
    override fun invoke(animateInt: Transition.Segment<*>): FiniteAnimationSpec<Int> =
        tween(durationMillis = durationMillis)
}
