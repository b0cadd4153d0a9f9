/*
 * Declares the events a layout can receive: choices on offers, links, closing and going back,
 * moving between offers, custom state keys, errors, retries and visibility changes. LayoutEvent is
 * sealed, so a when over it can cover every case without an else branch. Events with no data are
 * singleton objects, while events with data are data classes compared by value.
 */
package com.raltetia.roktux.viewmodel.layout

import app.modifier.LinkMode
import payload.ActionPayload

public interface LayoutContract {

    /**
     * Adding a subtype here makes every exhaustive when over LayoutEvent fail to compile until
     * that when handles the new case.
     */
    public sealed interface LayoutEvent  {
        public data class SignalViewed(val offerId: Int) : LayoutEvent
        public data class OfferVisibilityChanged(val offerId: Int, val visible: Boolean) :
            LayoutEvent
        /**
         * shouldProgress defaults to false when a sender leaves it out.
         */
        public data class ResponseOptionSelected(
            val currentOffer: Int,
            val openLinks: LinkMode,
            val responseOptionProperties: ActionPayload,
            val shouldProgress: Boolean = false
        ) : LayoutEvent
        public data class CartItemInstantPurchaseSelected(
            val catalogItemModel: ActionPayload
        ) : LayoutEvent
        public data class SetCustomState(
            val key: String,
            val value: Int
        ) : LayoutEvent
        /**
         * Unlike SetCustomState, which sets one key, this carries a whole map of values tied to
         * one offerId.
         */
        public data class SetOfferCustomState(
            val offerId: Int,
            val customState: Map<String, Int>
        ) : LayoutEvent

        public object Back : LayoutEvent
        public object Dismiss : LayoutEvent
        public data class CloseSelected(val isDismissed: Boolean) : LayoutEvent
        public data class LayoutVariantNavigated(val targetOffer: Int) : LayoutEvent
        public data class LayoutVariantSwiped(val currentOffer: Int) : LayoutEvent
        public data class SetCurrentOffer(val currentOffer: Int) : LayoutEvent
        public data class UrlSelected(val url: String, val linkOpenTarget: LinkMode)
            : LayoutEvent
        public object Retry : LayoutEvent
        public object Refresh : LayoutEvent
        public object StartOver : LayoutEvent
        /**
         * closeLayout travels with the throwable, so a single event reports the error and whether
         * to close.
         */
        public data class UiException(val throwable: Throwable, val closeLayout: Boolean) :
            LayoutEvent
        public data class ViewableItemsChanged(val viewableItems: Int) : LayoutEvent

        /** A carousel's pages are in place (sent once when it enters composition). */
        public object NextOfferIndex : LayoutEvent

        /** An offer's view entered (isLaunched) or left the screen. */
        public data class VisibilityChanged(val position: Int, val isLaunched: Boolean) : LayoutEvent

        public object UserInteraction : LayoutEvent

        /** A response selected inside an offer, handed on by the offer's view model. */
        public data class VariantResponse(val data: ResponseOptionSelected) : LayoutEvent
    }
}
