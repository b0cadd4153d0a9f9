/*
 * Tracks one placement's progress through its offers and turns user actions into server signals
 * and host callbacks. onWidgetLoaded reports the load and the first impressions. Each response
 * button goes through OfferViewModel to onResponse, which posts the response, advances
 * currentOffer and picks the next offer, the end message or collapse by setting a LiveData flag.
 * sendUnloadCallback ends the placement and removes its state bag, but only once setExecuteId has
 * supplied the id.
 */
package com.raltetia.roktsdk.internal.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raltetia.roktsdk.RoktLegacy
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler
import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack
import com.raltetia.roktsdk.internal.requestutils.WidgetEventHandler
import com.raltetia.roktsdk.internal.util.NavigationManager
import com.raltetia.roktsdk.internal.util.ViewErrorHandler
import com.raltetia.roktsdk.internal.viewdata.OfferViewData
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData
import com.raltetia.roktsdk.internal.viewdata.ResponseOptionViewData
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository

/** One offer page of the widget; a response button calls onResponse. */
internal class OfferViewModel(
    val data: OfferViewData,
    private val onResponseSelected: (OfferViewData, ResponseOptionViewData) -> Unit,
) {
    /**
     * Pairs this page's offer with the chosen option, so onResponse knows which offer was
     * answered.
     */
    fun onResponse(option: ResponseOptionViewData) = onResponseSelected(data, option)
}

/**
 * Drives one legacy embedded placement: its offers in turn, the signals of each response, the
 * end message after the last offer (or closing when there is none) and the host's callbacks.
 */
internal class RoktWidgetViewModel(
    private val placementViewData: PlacementViewData,
    private val applicationStateRepository: ApplicationStateRepository,
    val footerViewModel: FooterViewModel,
    val errorHandler: ViewErrorHandler,
    private val widgetEventHandler: WidgetEventHandler,
    private val diagnosticsRequestHandler: DiagnosticsRequestHandler,
    private val viewCallback: PlacementViewCallBack,
    private val navigationManager: NavigationManager,
    private val roktEventCallback: RoktLegacy.RoktLegacyEventCallback?,
) {
    /**
     * Null until setExecuteId is called; while null, sendUnloadCallback leaves the state bag in
     * the repository.
     */
    private var executeId: String? = null
    private var stateBagId: String? = null
    /**
     * Index of the offer on screen. It can move past the last offer, and getOrNull then sends no
     * impression.
     */
    private var currentOffer = 0
    /**
     * Makes the first-positive-engagement callbacks fire at most once per placement.
     */
    private var positiveEngaged = false

    val placementBackgroundColor get() = placementViewData.backgroundColor
    val embeddedBorderRadius get() = placementViewData.borderRadius
    val placementPadding get() = placementViewData.padding
    val embeddedMargin get() = placementViewData.margin
    val endMessageViewData get() = placementViewData.endMessageViewData
    val upperViewWithoutFooterViewData get() = placementViewData.upperViewData
    /**
     * Built once in offer order, each routing its responses to onResponse.
     */
    val offerViewModels: List<OfferViewModel> = placementViewData.offers.map { OfferViewModel(it, ::onResponse) }
    val linkClickHandler: (String) -> Unit = { url -> navigationManager.openUrl(url) }

    /**
     * Each flag is only ever set to true here, so a change of value acts as the trigger.
     */
    val offerChangedStatus = MutableLiveData<Boolean>()
    val collapseEmbeddedStatus = MutableLiveData<Boolean>()
    val configurationChangedStatus = MutableLiveData<Boolean>()
    /**
     * Set by the first negative response and never reset.
     */
    var closedByNegativeResponse: Boolean = false
        private set

    fun setExecuteId(executeId: String) {
        this.executeId = executeId
    }

    fun setStateBagId(stateBagId: String) {
        this.stateBagId = stateBagId
    }

    fun shouldShowEndMessage(): Boolean = placementViewData.endMessageViewData != null

    fun onPlacementReady() {
        viewCallback.onPlacementReady()
    }

    /** The widget is on screen: the host is told, and the placement and first offer are seen. */
    fun onWidgetLoaded() {
        viewCallback.onLoad()
        viewCallback.onPlacementInteractive()
        // The placement impression uses its own guid as both parent and instance; the offer
        // impression below uses the placement as parent.
        placementViewData.run { widgetEventHandler.send("SignalImpression", instanceGuid, instanceGuid, token) }
        sendOfferImpression()
    }

    private fun sendOfferImpression() {
        placementViewData.offers.getOrNull(currentOffer)?.let {
            widgetEventHandler.send("SignalImpression", placementViewData.instanceGuid, it.instanceGuid, it.token)
        }
    }

    fun onFirstUserInteraction() {
        // Sent without attributes; sendFulfillmentAttributes sends the same signal with the host's
        // attributes.
        placementViewData.run { widgetEventHandler.send("SignalActivation", instanceGuid, instanceGuid, token) }
    }

    fun sendWidgetNotShowedEvent() {
        diagnosticsRequestHandler.postDiagnostics("VIEW", "Widget ${placementViewData.id} was not shown", placementViewData.sessionId)
    }

    fun onConfigurationChanged() {
        configurationChangedStatus.value = true
    }

    private fun onResponse(offer: OfferViewData, option: ResponseOptionViewData) {
        // The offer is the parent and the chosen option the instance.
        widgetEventHandler.send("SignalResponse", offer.instanceGuid, option.instanceGuid, option.token)
        viewCallback.onOfferEngagement()
        if (option.isPositive) {
            viewCallback.onPositiveEngagement()
            if (!positiveEngaged) {
                positiveEngaged = true
                // The handler lets the host send fulfilment attributes later, and those are posted
                // as a SignalActivation on the placement.
                val handler = RoktLegacy.RoktLegacyEventHandler(::sendFulfillmentAttributes)
                roktEventCallback?.onEvent(RoktLegacy.RoktLegacyEventType.FirstPositiveEngagement, handler)
                viewCallback.onFirstPositiveEngagement(handler)
            }
        }
        // The option's URL opens for positive and negative responses alike.
        option.url?.let { navigationManager.openUrl(it) }
        currentOffer++
        // A negative response ends the offers: the widget jumps to its last view (the end message).
        if (!option.isPositive) closedByNegativeResponse = true
        // With three offers, a positive answer on offer 0 makes currentOffer 1 and shows offer 1.
        // A negative answer on offer 1 then shows the end message if one is configured, and
        // otherwise collapses the placement.
        when {
            currentOffer < offerViewModels.size && !closedByNegativeResponse -> {
                offerChangedStatus.value = true
                sendOfferImpression()
            }
            // Completion is reported as the end message appears, before the user closes it.
            shouldShowEndMessage() -> {
                offerChangedStatus.value = true
                viewCallback.onPlacementCompleted()
            }
            else -> {
                viewCallback.onPlacementCompleted()
                // With no end message, the placement collapses right after completion.
                collapseEmbeddedStatus.value = true
            }
        }
    }

    private fun sendFulfillmentAttributes(attributes: Map<String, String>) {
        placementViewData.run { widgetEventHandler.send("SignalActivation", instanceGuid, instanceGuid, token, attributes) }
    }

    /**
     * Tells the host the placement closed, then that it unloaded with FINISHED, then drops the
     * state bag under this execute id.
     */
    fun sendUnloadCallback() {
        viewCallback.onPlacementClosed()
        viewCallback.onUnload(RoktLegacy.UnloadReasons.FINISHED)
        executeId?.let { applicationStateRepository.removePlacementStateBag(it) }
    }
}
