/*
 * Converts a core-model placement response into the legacy PlacementResponse model, one field at a
 * time. The public toLegacyPlacement copies the session, token and page context, and then maps
 * each placement and slot. Each slot's offer goes through the private chain toOffer, toCreative
 * and toResponseOption, which in turn map the action and signal-type values. No state is shared,
 * and each call builds a new object graph. Layout code, offer and action stay null when the source
 * value is null; only ignoreBranch gets a default.
 */
package com.raltetia.roktsdk

import com.raltetia.core.model.placement.PlacementLayoutCode
import com.raltetia.roktsdk.internal.api.models.Action
import com.raltetia.roktsdk.internal.api.models.Creative
import com.raltetia.roktsdk.internal.api.models.Offer
import com.raltetia.roktsdk.internal.api.models.Placement
import com.raltetia.roktsdk.internal.api.models.PlacementContext
import com.raltetia.roktsdk.internal.api.models.ResponseOption
import com.raltetia.roktsdk.internal.api.models.SignalType
import com.raltetia.roktsdk.internal.api.models.Slot
import com.raltetia.roktsdk.internal.api.responses.PlacementResponse
import qd.PlacementResponseSource

fun PlacementResponseSource.toLegacyPlacement(): PlacementResponse =
    PlacementResponse(
        sessionId,
        token,
        PlacementContext(
            context.pageIdentifier,
            context.pageInstanceGuid,
            context.pageVariantName
        ),
        placements.map { placement ->
            Placement(
                placement.identifier,
                placement.instanceGuid,
                placement.token,
                placement.placementLayoutCode?.toPlacementCode(),
                placement.offerLayoutCode,
                placement.targetElementSelector,
                placement.placementConfigurables,
                placement.slots.map {
                    // A slot without an offer is kept and given a null offer rather than being
                    // dropped, so slot counts and order match the source placement.
                    Slot(
                        it.instanceGuid,
                        it.token,
                        it.offer?.toOffer()
                    )
                }
            )
        }
    )

private fun com.raltetia.core.model.placement.Offer.toOffer() = Offer(
    campaignId, creative.toCreative()
)

private fun com.raltetia.core.model.placement.Creative.toCreative() = Creative(
    referralCreativeId, instanceGuid, token, responseOptions.map { it.toResponseOption() }, copy
)

/**
 * A missing ignoreBranch becomes false, so a source option with ignoreBranch null maps to a legacy
 * option with ignoreBranch false.
 */
private fun com.raltetia.core.model.placement.ResponseOption.toResponseOption() = ResponseOption(
    identifier,
    action?.toAction(),
    instanceGuid,
    token,
    signalType.toSignalType(),
    shortLabel,
    longLabel,
    shortSuccessLabel,
    isPositive,
    url,
    ignoreBranch ?: false
)

private fun PlacementLayoutCode.toPlacementCode(): com.raltetia.roktsdk.internal.api.models.PlacementLayoutCode {
    // Because this when is used as an expression with no else branch, adding a constant to the
    // core layout code stops compilation until it is mapped here; the same holds for the two
    // mappers below.
    return when (this) {
        PlacementLayoutCode.LightBoxLayout -> com.raltetia.roktsdk.internal.api.models.PlacementLayoutCode.LightBoxLayout
        PlacementLayoutCode.EmbeddedLayout -> com.raltetia.roktsdk.internal.api.models.PlacementLayoutCode.EmbeddedLayout
        PlacementLayoutCode.OverlayLayout -> com.raltetia.roktsdk.internal.api.models.PlacementLayoutCode.OverlayLayout
        PlacementLayoutCode.BottomSheetLayout -> com.raltetia.roktsdk.internal.api.models.PlacementLayoutCode.BottomSheetLayout
    }
}

private fun com.raltetia.core.model.placement.SignalType.toSignalType(): SignalType {
    return when (this) {
        com.raltetia.core.model.placement.SignalType.SignalResponse -> SignalType.SignalResponse
        com.raltetia.core.model.placement.SignalType.SignalGatedResponse -> SignalType.SignalGatedResponse
    }
}

private fun com.raltetia.core.model.placement.Action.toAction(): Action {
    return when (this) {
        com.raltetia.core.model.placement.Action.Url -> Action.Url
        com.raltetia.core.model.placement.Action.CaptureOnly -> Action.CaptureOnly
        // Legacy consumers see an external payment trigger as a capture-only action, so both
        // source values produce the same Action.CaptureOnly.
        com.raltetia.core.model.placement.Action.ExternalPaymentTrigger -> Action.CaptureOnly
    }
}
