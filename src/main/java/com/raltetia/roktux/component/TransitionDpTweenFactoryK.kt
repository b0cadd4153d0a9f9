/*
 * Produces a Dp tween of value milliseconds for an Int-keyed Transition; the segment is ignored,
 * so every state change uses one duration and default easing.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class TransitionDpTweenFactoryK(private val value: Int) :
    @Composable (Transition.Segment<Int>) -> FiniteAnimationSpec<Dp> {
    @Composable
    override fun invoke(segment: Transition.Segment<Int>): FiniteAnimationSpec<Dp> = tween(value)
}
