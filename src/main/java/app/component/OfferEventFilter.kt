/*
 * Wraps a layout event callback and passes every event through unchanged except
 * ResponseOptionSelected.
 */
package app.component

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent

/**
 * Because it is a function type, the grouped component can pass it in place of its own callback,
 * one per rendered offer.
 */
internal class OfferEventFilter(
    private val viewableItems: Int,
    private val onEventSent: (LayoutEvent) -> Unit) : (LayoutEvent) -> Unit {
    override fun invoke(event: LayoutEvent) {
        filterEvent(event)
    }

    // With a single viewable item, a selected response moves on to the next offer
    private fun filterEvent(layoutEvent: LayoutEvent) {
        when (layoutEvent) {
            is LayoutEvent.ResponseOptionSelected -> {
                if (viewableItems == 1) {
                    onEventSent(layoutEvent.copy(shouldProgress = true))
                } else {
                    onEventSent(layoutEvent)
                }
            }
            else -> onEventSent(layoutEvent)
        }
    }
}
