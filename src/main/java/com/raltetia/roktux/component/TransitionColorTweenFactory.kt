/*
 * Supplies a Color tween lasting value milliseconds to an Int-keyed Transition; the segment is
 * never read, so every state change animates with one duration.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class TransitionColorTweenFactory(private val value: Int) :
    @Composable (Transition.Segment<Int>) -> FiniteAnimationSpec<Color> {
    @Composable
    override fun invoke(segment: Transition.Segment<Int>): FiniteAnimationSpec<Color> = tween(value)
}
