package com.raltetia.roktux.viewmodel.layout

import kotlinx.coroutines.CoroutineScope

internal class FetchResultContinuation(
    private val viewModel: LayoutViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Fetches offers, then shows the current offer again or reports the failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.offerSource.fetchOffers()
            .onSuccess {
                // currentOfferIndex is read after the fetch completes, so the offer shown is the
                // one current at that moment.
                viewModel.showOfferAt(viewModel.currentOfferIndex)
            }
            .onFailure { viewModel.handleError(it) }
    }
}
