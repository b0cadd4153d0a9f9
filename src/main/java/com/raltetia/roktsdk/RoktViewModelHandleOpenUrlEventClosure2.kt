/*
 * Wraps a captured OpenUrl event in an OpenUrlExternal effect each time it is invoked.
 */
package com.raltetia.roktsdk

import event.RoktEventPayload

internal class RoktViewModelHandleOpenUrlEventClosure2(
    private val event: RoktEventPayload.OpenUrl,
) : () -> RoktSdkContract.Effect {
    override fun invoke(): RoktSdkContract.Effect = RoktSdkContract.Effect.OpenUrlExternal(event)
}
