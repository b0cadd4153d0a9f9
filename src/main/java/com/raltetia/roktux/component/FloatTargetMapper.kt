/*
 * Maps a text decoration to a one-value vector so that a Compose transition can animate it as a
 * number. TargetStateMapper reverses the mapping.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.text.style.TextDecoration

// Encodes a text decoration as 0 (none), 1 (underline) or -1 (anything else).
internal object FloatTargetMapper : (TextDecoration) -> AnimationVector1D {
    override fun invoke(it: TextDecoration): AnimationVector1D =
        when (it) {
            TextDecoration.None -> AnimationVector1D(0f)
            // A single-argument AnimationVector call builds an AnimationVector1D, which matches
            // the declared return type.
            TextDecoration.Underline -> AnimationVector(1f)
            else -> AnimationVector(-1f)
        }
}
