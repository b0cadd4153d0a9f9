/*
 * Discards every event payload passed to it, with no side effects.
 */
package com.raltetia.roktux

import events.RoktEventPayload

internal object NoOpEventStateConsumer : (RoktEventPayload) -> Unit {
    override fun invoke(it: RoktEventPayload) {
    }
}
