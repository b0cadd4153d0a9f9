/*
 * Discards every PlatformEvents batch passed to it, with no side effects.
 */
package com.raltetia.roktux

import events.PlatformEvents

internal object NoOpRoktEventConsumer : (PlatformEvents) -> Unit {
    override fun invoke(it: PlatformEvents) {
    }
}
