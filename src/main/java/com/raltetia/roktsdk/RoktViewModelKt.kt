package com.raltetia.roktsdk

import network.NetworkEventType
import events.RoktEventPayload
import events.SignalType
import com.raltetia.core.models.PluginViewState
import com.raltetia.roktux.RoktViewState

/**
 * Maps each supported payload to the public event with the same placementId; any other payload
 * type throws IllegalArgumentException, so callers must only pass the listed kinds.
 */
internal fun RoktEventPayload.toEvent(): RoktEvent {
    return when (val event = this) {
        is RoktEventPayload.PlacementCompleted -> RoktEvent.PlacementCompleted(placementId = event.placementId)
        is RoktEventPayload.PlacementFailure -> RoktEvent.PlacementFailure(placementId = event.placementId)
        is RoktEventPayload.PlacementClosed -> RoktEvent.PlacementClosed(placementId = event.placementId)
        is RoktEventPayload.PlacementInteractive -> RoktEvent.PlacementInteractive(placementId = event.placementId)
        is RoktEventPayload.PlacementReady -> RoktEvent.PlacementReady(placementId = event.placementId)
        is RoktEventPayload.OfferEngagement -> RoktEvent.OfferEngagement(placementId = event.placementId)
        is RoktEventPayload.PositiveEngagement -> RoktEvent.PositiveEngagement(placementId = event.placementId)
        is RoktEventPayload.OpenUrl -> RoktEvent.OpenUrl(url = event.url, placementId = event.placementId)
        is RoktEventPayload.CartItemInstantPurchase -> RoktEvent.CartItemInstantPurchase(
            cartItemId = event.cartItemId,
            catalogItemId = event.catalogItemId,
            currency = event.currency,
            description = event.description,
            linkedProductId = event.linkedProductId,
            providerData = event.providerData,
            totalPrice = event.totalPrice,
            unitPrice = event.unitPrice,
            placementId = event.placementId
        )
        else -> throw IllegalArgumentException("Unsupported event type")
    }
}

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
        // Diagnostic signals have no network event type and throw here, so callers must filter
        // them out before converting.
        SignalType.SignalSdkDiagnostic -> throw IllegalArgumentException("SignalSdkDiagnostic is not supported")
    }
}

/**
 * Copies the same five fields as toRoktViewState, so a round trip keeps pluginId, offerIndex,
 * custom states and dismissal unchanged.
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
