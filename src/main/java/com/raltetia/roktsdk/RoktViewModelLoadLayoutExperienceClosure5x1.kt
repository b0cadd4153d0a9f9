/*
 * Starts sending timings, then reports a response failure with the NETWORK_ERROR unload reason.
 */
package com.raltetia.roktsdk

internal class RoktViewModelLoadLayoutExperienceClosure5x1(
    private val model: RoktViewModel
) : Function0<Unit> {
    override fun invoke() {
        model.safeLaunchWithCatch { model.timingsRepository.send() }
        model.handleResponseFailure(Rokt.UnloadReasons.NETWORK_ERROR)
    }
}
