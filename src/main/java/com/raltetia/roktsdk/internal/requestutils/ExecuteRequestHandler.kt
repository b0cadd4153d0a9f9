/*
 * Turns an execute's experience model into shown placements or an unload reason for the host.
 * Placements are taken only from a Success model. Each placement whose target selector finds a
 * live WidgetLegacy is converted with toViewData and stored as a PlacementStateBag under a fresh
 * UUID in ApplicationStateRepository. That widget is then given the id to populate itself. Missing
 * models and missing placeholders are posted through DiagnosticsRequestHandler.
 */
package com.raltetia.roktsdk.internal.requestutils

import android.content.Context
import app.domain.model.ExperienceModel
import com.raltetia.core.model.placement.Placement
import com.raltetia.roktsdk.RoktLegacy
import com.raltetia.roktsdk.WidgetLegacy
import com.raltetia.roktsdk.internal.api.RoktAPI
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.PreferenceUtil
import com.raltetia.roktsdk.internal.viewdata.EndMessageViewData
import com.raltetia.roktsdk.internal.viewdata.FooterViewData
import com.raltetia.roktsdk.internal.viewdata.LinkViewData
import com.raltetia.roktsdk.internal.viewdata.OfferViewData
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData
import com.raltetia.roktsdk.internal.viewdata.ResponseOptionViewData
import com.raltetia.roktsdk.internal.viewdata.TextViewData
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository
import com.raltetia.roktsdk.internal.widget.PlacementStateBag
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Shows the placements an execute received: each embedded placement in the host's WidgetLegacy
 * named by its target, with its own execute id and state bag. Errors and empty responses unload.
 */
internal class ExecuteRequestHandler(
    private val api: RoktAPI,
    private val schedulerProvider: SchedulerProvider,
    private val initStatus: InitStatus,
    private val applicationStateRepository: ApplicationStateRepository,
    private val logger: Logger,
    private val context: Context,
    private val preferenceUtil: PreferenceUtil,
    private val diagnosticsRequestHandler: DiagnosticsRequestHandler,
    private val eventRequestHandler: EventRequestHandler,
    private val sessionHandler: SessionHandler,
) {
    fun execute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: RoktLegacy.RoktLegacyCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>?,
        roktEventCallback: RoktLegacy.RoktLegacyEventCallback?,
        experienceModel: ExperienceModel?,
    ) {
        // InitRequestHandler.init sets this flag; before that, execute posts nothing and only
        // reports INIT_FAILED.
        if (!initStatus.initialized) {
            callback?.onUnload(RoktLegacy.UnloadReasons.INIT_FAILED)
            return
        }
        val placements = when (experienceModel) {
            is ExperienceModel.Success -> experienceModel.placementData.placements
            is ExperienceModel.Failure, is ExperienceModel.Error, null -> {
                // A Failure or Error carries a throwable, but a null model has none, so the
                // diagnostic falls back to a message naming the view.
                val error = (experienceModel as? ExperienceModel.Failure)?.error ?: (experienceModel as? ExperienceModel.Error)?.error
                diagnosticsRequestHandler.postDiagnostics("EXECUTE", error?.stackTraceToString() ?: "No experience for $viewName")
                callback?.onUnload(RoktLegacy.UnloadReasons.NETWORK_ERROR)
                return
            }
        }
        // Placements count as empty only when no slot of any placement has an offer. For example,
        // one offer anywhere lets every placement through, including placements whose own slots
        // are all empty.
        if (placements.none { placement -> placement.slots.any { it.offer != null } }) {
            callback?.onUnload(RoktLegacy.UnloadReasons.NO_OFFERS)
            return
        }
        // A missing session becomes empty text, and that value is what every view data and
        // per-placement diagnostic below carries.
        val sessionId = sessionHandler.sessionId.orEmpty()
        // Sent once before the loop, even if every placement then fails to find a widget.
        callback?.onShouldHideLoadingIndicator()
        var shown = 0
        placements.forEach { placement ->
            val widget = placeholders?.get(placement.targetElementSelector)?.get()
            if (widget == null) {
                callback?.onPlacementFailure(placement.id)
                diagnosticsRequestHandler.postDiagnostics("VIEW", "No placeholder for ${placement.targetElementSelector}", sessionId)
                return@forEach
            }
            // Each placement gets its own random id, so two placements in one response have
            // separate state bags. The bag is added before populateWidget receives the id, so it
            // is already registered when the widget starts.
            val executeId = UUID.randomUUID().toString()
            applicationStateRepository.addPlacementStateBag(
                executeId,
                PlacementStateBag(placement.toViewData(sessionId), PlacementViewCallBack(callback, placement.id), roktEventCallback),
            )
            widget.populateWidget(executeId, viewName)
            shown++
        }
        // NO_WIDGET is sent only when every placement lacked a widget. With partial success, the
        // missing ones get onPlacementFailure and no unload is sent.
        if (shown == 0) callback?.onUnload(RoktLegacy.UnloadReasons.NO_WIDGET)
    }

    private fun Placement.toViewData(sessionId: String): PlacementViewData {
        // Yields a link only when both the text and the URL configurables exist. With text but no
        // URL, the result is null and that footer link is omitted.
        fun link(text: String, url: String) = placementConfigurables[text]?.let { t -> placementConfigurables[url]?.let { LinkViewData(t, it) } }
        val endTitle = placementConfigurables["endMessageTitle"]
        val endContent = placementConfigurables["endMessageContent"]
        // Offers keep slot order, with empty slots dropped. The offer text is the copy keyed
        // creative.copy, else the first value in the copy map, else empty.
        return PlacementViewData(
            id = id,
            sessionId = sessionId,
            instanceGuid = instanceGuid,
            token = token,
            targetElementSelector = targetElementSelector,
            offers = slots.mapNotNull { slot ->
                slot.offer?.let { offer ->
                    OfferViewData(
                        campaignId = offer.campaignId,
                        instanceGuid = offer.creative.instanceGuid,
                        token = offer.creative.token,
                        content = TextViewData(offer.creative.copy["creative.copy"] ?: offer.creative.copy.values.firstOrNull().orEmpty()),
                        responseOptions = offer.creative.responseOptions.map {
                            // The label falls back to longLabel only when shortLabel is empty.
                            ResponseOptionViewData(it.id, it.instanceGuid, it.token, it.shortLabel.ifEmpty { it.longLabel }, it.isPositive, it.url)
                        },
                    )
                }
            },
            endMessageViewData = if (endTitle != null || endContent != null) {
                // An end message exists if either title or content is configured, and the missing
                // part becomes empty text.
                EndMessageViewData(TextViewData(endTitle.orEmpty()), TextViewData(endContent.orEmpty()))
            } else null,
            footerViewData = FooterViewData(
                link("privacyPolicyLinkText", "privacyPolicyLinkUrl"),
                link("partnerPrivacyPolicyLinkText", "partnerPrivacyPolicyLinkUrl"),
            ),
        )
    }
}
