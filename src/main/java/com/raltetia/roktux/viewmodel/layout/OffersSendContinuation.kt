package com.raltetia.roktux.viewmodel.layout

import model.Offer
import kotlinx.coroutines.CoroutineScope

internal class OffersSendContinuation(
    private val viewModel: LayoutViewModel,
    private val unseen: List<Offer>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes the given offers to the view model from a coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is not used; the list captured at construction is passed on
        // unchanged.
        viewModel.showUnseenOffers(unseen)
    }
}
