/*
 * Removes the resume observer from the owner's lifecycle when the effect is disposed, so it stops
 * receiving events.
 */
package com.raltetia.roktux

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposer(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: ResumeObserver
) : DisposableEffectResult {
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
