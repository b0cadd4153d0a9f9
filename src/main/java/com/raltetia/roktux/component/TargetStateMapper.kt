/*
 * Decodes a one-value vector back into a text decoration and reverses FloatTargetMapper.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.TextDecoration

internal object TargetStateMapper : (AnimationVector1D) -> TextDecoration {
    override fun invoke(it: AnimationVector1D): TextDecoration =
        when (it.value) {
            // Only exact matches select none or underline, so a mid-animation value such as 0.5
            // gives line-through.
            0f -> TextDecoration.None
            1f -> TextDecoration.Underline
            else -> TextDecoration.LineThrough
        }
}
