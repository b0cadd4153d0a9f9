/*
 * Opens the sheet by setting the shared open flag to true.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState

internal class OpenSheetAction(private val instance: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        instance.value = true
    }
}
