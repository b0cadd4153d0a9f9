/*
 * Clears the sheet-open flag, then runs the dismiss callback held in state at call time, not at
 * construction.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState

internal class DismissSheetAction(
    private val sheetOpen: MutableState<Boolean>,
    private val dismissCallback: MutableState<() -> Unit>
) : () -> Unit {
    override fun invoke() {
        sheetOpen.value = false
        dismissCallback.value.invoke()
    }
}
