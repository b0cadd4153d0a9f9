/*
 * Wraps a captured OpenUrl event in an OpenUrlInternal effect each time it is invoked.
 */
package com.raltetia.roktsdk

import event.RoktEventPayload

internal class RoktViewModelHandleOpenUrlEventClosure(
    private val event: RoktEventPayload.OpenUrl,
) : () -> RoktSdkContract.Effect {
    override fun invoke(): RoktSdkContract.Effect = RoktSdkContract.Effect.OpenUrlInternal(event)
}
