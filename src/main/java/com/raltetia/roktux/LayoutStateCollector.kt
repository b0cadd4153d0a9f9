/*
 * Reacts to each layout effect it receives. Close sets the animation to Hide and stores the
 * effect's payload in the shared content state. OpenUrl is recorded as pending, then the URL is
 * opened. LaunchActivity goes to the activity-result launcher. Any other effect is ignored.
 */
package com.raltetia.roktux

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.raltetia.roktux.utils.AnimationState
import com.raltetia.roktux.viewmodel.layout.LayoutEffect
import platform.openUrl

internal class LayoutStateCollector(
    private val context: Context,
    private val navigator: ManagedActivityResultLauncher<LayoutEffect.LaunchActivity, *>,
    private val animationState: MutableState<AnimationState>,
    private val contentState: MutableState<Any?>,
    private val pendingState: MutableState<LayoutEffect.OpenUrl?>
) : suspend (LayoutEffect) -> Unit {
    override suspend fun invoke(effect: LayoutEffect) {
        if (effect is LayoutEffect.Close) {
            animationState.value = AnimationState.Hide
            contentState.value = effect.payload
        } else if (effect is LayoutEffect.OpenUrl) {
            // Set before openUrl, so the effect is already pending when ResumeObserver runs or
            // LayoutErrorCallback clears it.
            pendingState.value = effect
            openUrl(
                context, effect.url, effect.id, effect.onReturn,
                LayoutErrorCallback(effect, pendingState)
            )
        } else if (effect is LayoutEffect.LaunchActivity) {
            navigator.launch(effect)
        }
    }
}
