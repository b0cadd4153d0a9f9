package com.raltetia.roktux.viewmodel.layout

import model.EventPayload

internal class DispatchPluginIdEvent(
    private val viewModel: LayoutViewModel,
) : () -> Unit {
    /**
     * Dispatches a placement-closed event for the plugin id.
     */
    override fun invoke() {
        // The event carries the plugin id as read when the callback runs, not when it was built.
        viewModel.eventDispatcher(
            EventPayload.PlacementClosed(viewModel.pluginId)
        )
    }
}
