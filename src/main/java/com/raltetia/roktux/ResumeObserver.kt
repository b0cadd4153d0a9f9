/*
 * On each lifecycle resume, reports the return of a pending URL open with its id. It then clears
 * the pending entry, so a later resume does not report it again.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raltetia.roktux.viewmodel.layout.LayoutEffect

class ResumeObserver internal constructor(
    private val pendingState: MutableState<LayoutEffect.OpenUrl?>
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        pendingState.value?.let {
            it.onReturn.invoke(it.id)
            pendingState.value = null
        }
    }
}
