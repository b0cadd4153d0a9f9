package com.raltetia.roktux.viewmodel.layout

import model.EventPayload

internal class DispatchDefaultEvent(
    private val viewModel: LayoutViewModel,
) : () -> Unit {
    /**
     * Dispatches a failure event with default values.
     */
    override fun invoke() {
        // All payload fields are left at their defaults, so the failure carries no id or cause.
        viewModel.eventDispatcher(EventPayload.PlacementFailure())
    }
}
