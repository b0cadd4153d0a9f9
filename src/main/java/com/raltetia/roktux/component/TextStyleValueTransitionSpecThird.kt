/*
 * Returns, for any segment, a tween over values of type T whose length is the duration passed to
 * the constructor.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TextStyleValueTransitionSpecThird<T>(
    private val durationMillis: Int,
) : @Composable (Transition.Segment<*>) -> FiniteAnimationSpec<T> {
    /**
     * The segment argument goes unused, and tween applies its default zero delay and easing.
     */
    @Composable
    override fun invoke(animateValue: Transition.Segment<*>): FiniteAnimationSpec<T> =
        tween(durationMillis = durationMillis)
}
