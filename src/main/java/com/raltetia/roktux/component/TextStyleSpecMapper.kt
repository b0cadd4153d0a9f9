package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.TextAlign

// Encodes a text alignment as 1 (start), 2 (center) or 3 (end) so it can be animated.
internal object TextStyleSpecMapper : (TextAlign) -> AnimationVector1D {
    /**
     * Left and Start share 1, so a round trip turns Left into Start; Right becomes End.
     */
    override fun invoke(it: TextAlign): AnimationVector1D =
        when (it) {
            TextAlign.Left, TextAlign.Start -> AnimationVector1D(1f)
            TextAlign.Right, TextAlign.End -> AnimationVector1D(3f)
            // Values between codes mid-animation fall to the decoder's fallback branch.
            TextAlign.Center -> AnimationVector(2f)
            else -> AnimationVector(1f)
        }
}
