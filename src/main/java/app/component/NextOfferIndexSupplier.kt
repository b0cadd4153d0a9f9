/*
 * Gives the index after the state's last offer, e.g. lastOfferIndex 4 gives 5.
 */
package app.component

import com.raltetia.roktux.viewmodel.layout.OfferUiState

internal class NextOfferIndexSupplier(
    private val state: OfferUiState,
) : () -> Int {

    override fun invoke(): Int = state.lastOfferIndex + 1
}
