package com.raltetia.roktux.viewmodel.layout

internal class AdvanceOfferReducer(
    private val index: Int,
    private val viewModel: LayoutViewModel,
) : (LayoutUiState) -> LayoutUiState {
    /**
     * Selects and moves to the given offer when it exists; otherwise, if the plugin's
     * offer state says so, records the stop reason and queues the completion action.
     */
    override fun invoke(currentUiState: LayoutUiState): LayoutUiState {
        // The range is inclusive, so with lastOfferIndex 2, indices 0 to 2 are accepted and 3 or
        // -1 are not.
        return if (index in 0..currentUiState.offerUiState.lastOfferIndex) {
            // The index is set before moving and notifying, because the next steps and the copied
            // state read currentOfferIndex back.
            viewModel.setCurrentIndex(index)
            viewModel.moveToOffer(index)
            viewModel.notifyOfferChanged(viewModel.currentOfferIndex)
            currentUiState.copy(
                offerUiState = currentUiState.offerUiState.copy(
                    selectedOfferIndex = viewModel.currentOfferIndex,
                    currentOfferIndex = viewModel.currentOfferIndex
                )
            )
        } else {
            // An index out of range with offers not yet exhausted leaves the state unchanged and
            // queues nothing.
            val offerState = viewModel.pluginModel.offerState
            if (offerState.isExhausted()) {
                viewModel.moveToOffer(isFinal = true)
                viewModel.recordStopReason("NO_MORE_OFFERS_TO_SHOW")
                // The action is queued, not run, so PlacementCompleted is dispatched only when the
                // queue runs it.
                viewModel.enqueueAction(DismissPluginAction(viewModel))
            }
            currentUiState
        }
    }
}
