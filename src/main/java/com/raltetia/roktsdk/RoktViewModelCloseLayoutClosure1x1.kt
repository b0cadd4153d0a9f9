/*
 * Stateless function object that yields the CloseLayout effect on every call.
 */
package com.raltetia.roktsdk

internal object RoktViewModelCloseLayoutClosure1x1 : () -> RoktSdkContract.Effect {
    override fun invoke(): RoktSdkContract.Effect {
        return RoktSdkContract.Effect.CloseLayout
    }
}
