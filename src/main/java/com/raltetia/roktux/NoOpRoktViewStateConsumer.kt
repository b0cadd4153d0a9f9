/*
 * Discards every event payload passed to it, with no side effects.
 */
package com.raltetia.roktux

import events.RoktEventPayload

internal object NoOpRoktViewStateConsumer : (RoktEventPayload) -> Unit {
    override fun invoke(it: RoktEventPayload) {
    }
}
