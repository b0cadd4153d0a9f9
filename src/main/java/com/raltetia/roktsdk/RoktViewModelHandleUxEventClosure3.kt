/*
 * Stateless function object returning the CloseLayout effect whenever it is invoked.
 */
package com.raltetia.roktsdk

internal object RoktViewModelHandleUxEventClosure3 : () -> RoktSdkContract.Effect {
    override fun invoke(): RoktSdkContract.Effect {
        return RoktSdkContract.Effect.CloseLayout
    }
}
