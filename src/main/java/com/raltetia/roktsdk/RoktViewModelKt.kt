/*
 * Translates between internal and outward-facing types: event payloads become public RoktEvent
 * values, signals become network event types, and view state is copied both ways between the UI
 * and core models.
 */
package com.raltetia.roktsdk

import event2.NetworkEventType
import event.RoktEventPayload
import event.SignalType
import com.raltetia.core.models.PluginViewState
import com.raltetia.roktux.RoktViewState

/**
 * Maps each supported payload to the RoktEvent of the same meaning, passing the layout id on as
 * the event's id (or as placementId for a cart purchase).
 */
internal fun RoktEventPayload.toEvent(): RoktEvent {
    // Any payload subtype not listed here falls to the else branch and throws
    // IllegalArgumentException, so callers may pass only these kinds.
    return when (val event = this) {
        is RoktEventPayload.LayoutCompleted -> RoktEvent.PlacementCompleted(id = event.layoutId)
        is RoktEventPayload.LayoutFailure -> RoktEvent.PlacementFailure(id = event.layoutId)
        is RoktEventPayload.LayoutClosed -> RoktEvent.PlacementClosed(id = event.layoutId)
        is RoktEventPayload.LayoutInteractive -> RoktEvent.PlacementInteractive(id = event.layoutId)
        is RoktEventPayload.LayoutReady -> RoktEvent.PlacementReady(id = event.layoutId)
        is RoktEventPayload.OfferEngagement -> RoktEvent.OfferEngagement(id = event.layoutId)
        is RoktEventPayload.PositiveEngagement -> RoktEvent.PositiveEngagement(id = event.layoutId)
        is RoktEventPayload.OpenUrl -> RoktEvent.OpenUrl(url = event.url, id = event.layoutId)
        is RoktEventPayload.CartItemInstantPurchase -> RoktEvent.CartItemInstantPurchase(
            cartItemId = event.cartItemId,
            catalogItemId = event.catalogItemId,
            currency = event.currency,
            description = event.description,
            linkedProductId = event.linkedProductId,
            quantity = event.quantity,
            totalPrice = event.totalPrice,
            unitPrice = event.unitPrice,
            placementId = event.layoutId
        )
        else -> throw IllegalArgumentException("Unsupported event type")
    }
}

/**
 * Maps each signal to the network event type of the same name; the when has no else, so a new
 * SignalType value must be handled here before this compiles.
 */
internal fun SignalType.toNetworkEventType(): NetworkEventType {
    return when (this) {
        SignalType.SignalLoadComplete -> NetworkEventType.SignalLoadComplete
        SignalType.SignalImpression -> NetworkEventType.SignalImpression
        SignalType.SignalViewed -> NetworkEventType.SignalViewed
        SignalType.SignalInitialize -> NetworkEventType.SignalInitialize
        SignalType.SignalGatedResponse -> NetworkEventType.SignalGatedResponse
        SignalType.SignalResponse -> NetworkEventType.SignalResponse
        SignalType.SignalDismissal -> NetworkEventType.SignalDismissal
        SignalType.SignalActivation -> NetworkEventType.SignalActivation
        SignalType.SignalCartItemInstantPurchaseInitiated -> NetworkEventType.SignalCartItemInstantPurchaseInitiated
        // Diagnostic signals have no network counterpart, so converting one throws.
        SignalType.SignalSdkDiagnostic -> throw IllegalArgumentException("SignalSdkDiagnostic is not supported")
    }
}

/**
 * Copies the same five fields by name; the reverse mapping below mirrors it, so a round trip keeps
 * all five.
 */
internal fun RoktViewState.toPluginViewState(): PluginViewState {
    return PluginViewState(
        pluginId = pluginId,
        offerIndex = offerIndex,
        customStates = customStates,
        offerCustomStates = offerCustomStates,
        pluginDismissed = pluginDismissed
    )
}

internal fun PluginViewState.toRoktViewState(): RoktViewState {
    return RoktViewState(
        pluginId = pluginId,
        customStates = customStates,
        offerCustomStates = offerCustomStates,
        offerIndex = offerIndex,
        pluginDismissed = pluginDismissed,
    )
}
