/*
 * Handles a failed URL open by clearing the pending URL, so ResumeObserver reports no return, then
 * passing the id and error to onError.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import com.raltetia.roktux.viewmodel.layout.LayoutEffect

internal class LayoutErrorCallback(
    private val event: LayoutEffect,
    private val pendingState: MutableState<LayoutEffect.OpenUrl?>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        pendingState.value = null
        (event as LayoutEffect.OpenUrl).onError.invoke(event.id, throwable)
    }
}
