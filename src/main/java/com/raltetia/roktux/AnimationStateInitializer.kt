/*
 * Creates a new Compose state holder for the animation, starting at AnimationState.Show.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.raltetia.roktux.utils.AnimationState

internal object AnimationStateInitializer : () -> MutableState<AnimationState> {
    override fun invoke(): MutableState<AnimationState> =
        mutableStateOf(AnimationState.Show)
}
