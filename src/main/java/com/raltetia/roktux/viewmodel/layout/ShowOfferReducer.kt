package com.raltetia.roktux.viewmodel.layout

internal class ShowOfferReducer(
    private val index: Int,
    private val viewModel: LayoutViewModel,
) : (LayoutUiState) -> LayoutUiState {
    /**
     * Moves to the given offer when it exists; otherwise, if the plugin's offer state
     * says so, records the stop reason and queues the completion action.
     */
    override fun invoke(currentUiState: LayoutUiState): LayoutUiState {
        // Unlike AdvanceOfferReducer, this sets only currentOfferIndex; selectedOfferIndex stays
        // as it was.
        return if (index in 0..currentUiState.offerUiState.lastOfferIndex) {
            viewModel.moveToOffer(index)
            currentUiState.copy(
                offerUiState = currentUiState.offerUiState.copy(
                    currentOfferIndex = index
                )
            )
        } else {
            val offerState = viewModel.pluginModel.offerState
            // An index out of range with offers not yet exhausted leaves the state unchanged and
            // queues nothing.
            if (offerState.isExhausted()) {
                viewModel.moveToOffer(isFinal = true)
                viewModel.recordStopReason("NO_MORE_OFFERS_TO_SHOW")
                viewModel.enqueueAction(CompletePluginAction(viewModel))
            }
            currentUiState
        }
    }
}
