/*
 * Defines a closed set of event types, so a when over RoktEvent can cover every case without an
 * else branch.
 */
package com.raltetia.roktsdk

sealed interface RoktEvent {
    data class PlacementReady(val id: String) : RoktEvent
    data class InitComplete(val success: Boolean) : RoktEvent
    /**
     * Stores the purchase figures as given; nothing here checks that totalPrice matches quantity
     * times unitPrice.
     */
    data class CartItemInstantPurchase(
        val placementId: String,
        val cartItemId: String,
        val catalogItemId: String,
        val currency: String,
        val description: String,
        val linkedProductId: String,
        val totalPrice: Double,
        val quantity: Int,
        val unitPrice: Double
    ) : RoktEvent

    data class OfferEngagement(val id: String) : RoktEvent
    data class FirstPositiveEngagement(
        val id: String,
        val fulfillmentAttributes: FulfillmentAttributes
    ) : RoktEvent

    data class PlacementInteractive(val id: String) : RoktEvent
    data class PlacementCompleted(val id: String) : RoktEvent
    data class PlacementClosed(val id: String) : RoktEvent
    data class PositiveEngagement(val id: String) : RoktEvent
    /**
     * These two events carry no data, so each is a single shared object instance.
     */
    object ShowLoadingIndicator: RoktEvent
    object HideLoadingIndicator: RoktEvent
    /**
     * id defaults to null, so a failure can be reported without naming a placement.
     */
    data class PlacementFailure(val id: String? = null) : RoktEvent
    data class OpenUrl(val id: String, val url: String) : RoktEvent
}
