package com.raltetia.roktux.viewmodel.layout

import model.Offer
import kotlinx.coroutines.flow.FlowCollector

internal class UnseenOffersCollector(
    private val viewModel: LayoutViewModel,
) : FlowCollector<List<Offer>> {
    /**
     * Forwards the offers that have not been seen yet to the view model.
     */
    override suspend fun emit(value: List<Offer>) {
        // distinct runs before the filter, so an offer listed twice in one emission is passed on
        // once; distinct relies on the offers' equals.
        val unseen: List<Offer> = value
            .distinct()
            .filterNot { offer ->
                viewModel.seenOfferIds.contains(offer)
            }
        // An emission that yields nothing new makes no call, so showUnseenOffers never receives an
        // empty list from here.
        if (unseen.isNotEmpty()) {
            viewModel.showUnseenOffers(unseen)
        }
    }
}
