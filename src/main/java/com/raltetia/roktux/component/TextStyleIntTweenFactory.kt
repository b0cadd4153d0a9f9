/*
 * Gives an Int-keyed Transition an Int tween of value milliseconds; the segment goes unread, so
 * each state change gets the same duration and easing.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal class TextStyleIntTweenFactory(private val value: Int) :
    @Composable (Transition.Segment<Int>) -> FiniteAnimationSpec<Int> {
    @Composable
    override fun invoke(segment: Transition.Segment<Int>): FiniteAnimationSpec<Int> = tween(value)
}
