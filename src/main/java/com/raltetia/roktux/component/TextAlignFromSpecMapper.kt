/*
 * Decodes an animated number into a text alignment: exactly 1, 2 or 3 give start, center or end.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.TextAlign

internal object TextAlignFromSpecMapper : (AnimationVector1D) -> TextAlign {
    override fun invoke(it: AnimationVector1D): TextAlign =
        when (it.value) {
            1f -> TextAlign.Start
            2f -> TextAlign.Center
            3f -> TextAlign.End
            else -> TextAlign.Start
        }
}
