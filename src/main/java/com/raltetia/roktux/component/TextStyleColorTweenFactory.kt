/*
 * Gives an Int-keyed Transition a Color tween lasting value milliseconds with default easing and
 * no delay; segment is ignored, so every state change animates identically.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class TextStyleColorTweenFactory(private val value: Int) :
    @Composable (Transition.Segment<Int>) -> FiniteAnimationSpec<Color> {
    @Composable
    override fun invoke(segment: Transition.Segment<Int>): FiniteAnimationSpec<Color> = tween(value)
}
