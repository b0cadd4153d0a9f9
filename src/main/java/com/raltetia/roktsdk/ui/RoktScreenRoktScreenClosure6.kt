/*
 * RoktEvent callback that does nothing with any event it receives.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktEvent

internal object RoktScreenRoktScreenClosure6 : (RoktEvent) -> Unit {
    override fun invoke(it: RoktEvent) {}
}
