package com.raltetia.roktux.viewmodel.layout

internal class CompletePluginAction(
    private val viewModel: LayoutViewModel,
) : () -> PluginAction {
    /**
     * Builds a custom action that dispatches PlacementCompleted when it runs.
     */
    override fun invoke(): PluginAction {
        // Wrapping the event in a custom action defers the dispatch until the action is run.
        return PluginAction.Custom(DispatchPluginCompleteEvent(viewModel))
    }
}
