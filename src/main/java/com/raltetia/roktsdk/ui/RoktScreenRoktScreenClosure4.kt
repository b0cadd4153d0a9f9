/*
 * Callback for unload reasons that ignores every value it receives.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.Rokt

internal object RoktScreenRoktScreenClosure4 : (Rokt.UnloadReasons) -> Unit {
    override fun invoke(it: Rokt.UnloadReasons) {}
}
