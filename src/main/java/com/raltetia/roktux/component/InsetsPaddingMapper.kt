/*
 * Reads the four channels of an animated vector as dp lengths and rebuilds padding from them, so
 * padding can animate one side per channel.
 */
package com.raltetia.roktux.component

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

// Turns an animated four-value vector back into padding; all-zero yields no padding.
internal object InsetsPaddingMapper : (AnimationVector4D) -> PaddingValues? {
    override fun invoke(it: AnimationVector4D): PaddingValues? {
        // Each channel is compared with 0.dp, so a vector such as (0, 0, 0, 0.5) still yields
        // padding.
        return if (
            it
                .v1
                .dp == 0f
                .dp &&
            it
                .v2
                .dp == 0f
                .dp &&
            it
                .v3
                .dp == 0f
                .dp &&
            it
                .v4
                .dp == 0f
                .dp
        ) {
            null
        } else {
            // The four-argument PaddingValues takes start, top, end and bottom in that order, so
            // v1 to v4 fill those sides.
            PaddingValues(
                it
                    .v1
                    .dp,
                it
                    .v2
                    .dp,
                it
                    .v3
                    .dp,
                it
                    .v4
                    .dp,
            )
        }
    }
}
