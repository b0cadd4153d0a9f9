/*
 * Zero-argument callable that DismissPluginAction wraps; it sends the same PlacementCompleted
 * payload as DispatchPluginCompleteEvent.
 */
package com.raltetia.roktux.viewmodel.layout

import model.EventPayload

internal class DispatchPluginDismissEvent(
    private val viewModel: LayoutViewModel,
) : () -> Unit {
    /**
     * Dispatches a placement-completed event for the plugin id.
     */
    override fun invoke() {
        // The payload type is PlacementCompleted, not PlacementClosed.
        viewModel.eventDispatcher(
            EventPayload.PlacementCompleted(
                identifier = viewModel.pluginId
            )
        )
    }
}
