package event

import app.modifier.LinkMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the types of event payloads that can be dispatched
 * through the event system.
 */
sealed interface RoktEventPayload {
    /**
     * Event emitted when a layout becomes interactive.
     *
     * @property layoutId Identifier for the interactive layout.
     */
    data class LayoutInteractive(
        val layoutId: String
    ) : RoktEventPayload

    /**
     * Event emitted when a layout is ready.
     *
     * @property layoutId Identifier for the ready layout.
     */
    data class LayoutReady(
        val layoutId: String
    ) : RoktEventPayload

    /**
     * Event emitted when a layout fails.
     *
     * @property layoutId Identifier for the layout where the failure occurred, or null if unknown.
     */
    data class LayoutFailure(
        val layoutId: String? = null
    ) : RoktEventPayload

    /**
     * Event emitted when a layout closes.
     *
     * @property layoutId Identifier for the closed layout.
     */
    data class LayoutClosed(
        val layoutId: String
    ) : RoktEventPayload

    /**
     * Event emitted when a layout completes.
     *
     * @property layoutId Identifier for the completed layout.
     */
    data class LayoutCompleted(
        val layoutId: String
    ) : RoktEventPayload

    /**
     * Event emitted when a user engages with an offer within a layout.
     *
     * @property layoutId Identifier for the engaged layout.
     */
    data class OfferEngagement(
        val layoutId: String
    ) : RoktEventPayload

    /**
     * Event emitted when a user has a positive engagement with a layout.
     *
     * @property layoutId Identifier for the positively engaged layout.
     */
    data class PositiveEngagement(
        val layoutId: String
    ) : RoktEventPayload

    /**
     * Event emitted when a URL should be opened.
     *
     * @property url The URL to open.
     * @property id Identifier of this open request.
     * @property layoutId Identifier for the layout containing the link.
     * @property type The link mode used to open the URL.
     * @property onClose Callback invoked when the link is closed.
     * @property onError Callback invoked if an error occurs while opening the link.
     */
    data class OpenUrl(
        val url: String,
        val id: String,
        val layoutId: String,
        val type: LinkMode,
        val onClose: (errorMessage: String?) -> Unit,
        val onError: (errorMessage: String?, closeCallback: (errorMessage: String?) -> Unit) -> Unit
    ) : RoktEventPayload

    /**
     * Event emitted when a user initiates an instant purchase of a cart item.
     *
     * @property layoutId Identifier for the layout of the instant purchase event.
     * @property cartItemId Identifier for the cart item involved.
     * @property catalogItemId Identifier for the catalog item in the cart.
     * @property currency Currency code for the transaction.
     * @property description Description of the cart item.
     * @property linkedProductId Identifier of the linked product.
     * @property totalPrice Total price for the quantity involved.
     * @property quantity Quantity of items being purchased.
     * @property unitPrice Price per unit of the cart item.
     */
    @Serializable
    @SerialName("com.raltetia.roktux.event.RoktUxEvent.CartItemInstantPurchase")
    data class CartItemInstantPurchase(
        val layoutId: String,
        val cartItemId: String,
        val catalogItemId: String,
        val currency: String,
        val description: String,
        val linkedProductId: String,
        val totalPrice: Double,
        val quantity: Int,
        val unitPrice: Double
    ) : RoktEventPayload
}
