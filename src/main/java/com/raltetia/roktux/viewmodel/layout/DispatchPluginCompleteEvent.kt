/*
 * Zero-argument callable that CompletePluginAction wraps in a custom plugin action, reporting
 * completion through the view model's dispatcher.
 */
package com.raltetia.roktux.viewmodel.layout

import model.EventPayload

internal class DispatchPluginCompleteEvent(
    private val viewModel: LayoutViewModel,
) : () -> Unit {
    /**
     * Dispatches a placement-completed event for the plugin id.
     */
    override fun invoke() {
        // pluginId is read when invoked, not when constructed.
        viewModel.eventDispatcher(
            EventPayload.PlacementCompleted(
                identifier = viewModel.pluginId
            )
        )
    }
}
