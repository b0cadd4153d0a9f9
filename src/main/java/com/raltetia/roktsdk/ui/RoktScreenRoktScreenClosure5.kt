/*
 * Event-type callback that discards each value passed to it.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.Rokt

internal object RoktScreenRoktScreenClosure5 : (Rokt.RoktEventType) -> Unit {
    override fun invoke(it: Rokt.RoktEventType) {}
}
