/*
 * Forwards each view-state change to the display config's callback, doing nothing if either is
 * null.
 */
package com.raltetia.roktux

internal class ViewStateListener(private val displayConfig: DisplayConfig) :
    (RoktViewState) -> Unit {
    override fun invoke(state: RoktViewState) {
        displayConfig.viewStateConfig?.viewStateChange?.invoke(state)
    }
}
