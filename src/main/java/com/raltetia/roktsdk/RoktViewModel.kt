/*
 * Drives one layout through handleEvents. The initial-load events produce an ExperienceResponse2
 * from the cache, and handleSuccessResponse processes it. handleUxEvent then routes layout events
 * to listeners, the execute's callback and the 2-step event callback. The execute state bag in
 * ApplicationStateRepository, looked up by partnerInfo.executeId, supplies the callback and
 * timestamps. The view name, attributes and cache config in partnerInfo key every cache read and
 * write. onStart must run for the execute lifecycle observer to be registered.
 */
package com.raltetia.roktsdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.config.LocalCache
import app.diagnostics.DiagnosticType
import app.diagnostics.Severity
import app.domain.ApiService
import app.domain.Cache
import app.domain.EventRepository
import app.domain.TimingsRepository
import app.modifier.LinkMode
import app.signals.SignalType
import com.raltetia.core.models.PluginViewState
import com.raltetia.core.ui.BaseViewModel
import com.raltetia.data.impl.repository.PlacementDataSource
import com.raltetia.roktux.RoktViewState
import event.RoktEventPayload
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.Json
import network.model.ExperienceResponse2
import network.model.NetworkPluginV2

/**
 * The state of one plugin's layout on screen (embedded in a Widget or in the modal activity). An
 * SDK-triggered screen shows the experience execute fetched (XmlInitialLoad); a host's own
 * RoktLayout fetches it (ComposableInitialLoad). It then forwards the layout's events to the host
 * (callbacks, listeners, the 2-step callback), its signals to v2/events and its view state to the
 * cache.
 */
class RoktViewModel internal constructor(
    internal val roktLayoutRepository: Cache,
    internal val eventRepository: EventRepository,
    internal val roktDiagnosticRepository: ApiService,
    internal val timingsRepository: TimingsRepository,
    private val roktSdkConfig: LocalCache,
    private val deviceConfigurationProvider: DeviceConfigurationProvider,
    internal val applicationStateRepository: ApplicationStateRepository,
    internal val partnerInfo: PartnerDataInfo,
    internal val pluginId: String,
    private val realTimeEventStore: PlacementDataSource,
    private val roktEventCallback: Rokt.RoktEventCallback?,
    private val executeLifeCycleObserver: ExecuteLifeCycleObserver,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {
    internal val tokenMap = mutableMapOf<String, String>()
    internal val sentDiagnosticsMessages = mutableSetOf<String?>()
    internal val json = Json(builderAction = RoktViewModelJsonClosure)
    /**
     * Reading plugin before it is assigned throws, and sendAttributes reads it.
     */
    internal lateinit var plugin: NetworkPluginV2
    internal var experienceResponse: String = ""
    internal var pluginViewState: PluginViewState? = null
    /**
     * Set by handleSavedExperience; while it is null, sendAttributes falls back to the cached
     * experience.
     */
    internal var layoutModel: ExperienceResponse2? = null
    /**
     * Ensures the 2-step callback fires at most once per view model.
     */
    private var positiveEngagementSent = false

    /**
     * Looked up on each read: a missing bag, or a callback the bag holds weakly that has been
     * collected, gives null, and the calls are then skipped.
     */
    internal val eventsCallback: Rokt.RoktCallback?
        get() = applicationStateRepository.getExecuteStateBag(partnerInfo.executeId)?.callback?.get()

    /**
     * Recomputed on each read by view name prefix, so listeners registered after this model was
     * built are included.
     */
    internal val roktEventListeners: List<RoktEventListener>
        get() = applicationStateRepository.getAllEventListener(partnerInfo.viewName)

    override suspend fun handleEvents(event: Any) {
        when (event) {
            // XmlInitialLoad only reads the experience execute already cached and unloads with
            // NETWORK_ERROR when there is none; ComposableInitialLoad fetches through the
            // repository instead.
            RoktSdkContract.Event.XmlInitialLoad ->
                roktLayoutRepository.getCachedExperience()?.let { safeLaunch(RoktViewModelGetSavedExperienceClosure1x1x1(this, it)) }
                    ?: handleResponseFailure(Rokt.UnloadReasons.NETWORK_ERROR)
            RoktSdkContract.Event.ComposableInitialLoad -> loadLayoutExperience()
            is RoktSdkContract.Event.UxEventSelected -> handleUxEvent(event.event)
            is RoktSdkContract.Event.PlatformEventSelected -> safeLaunch(RoktViewModelHandlePlatformEventsClosure(event.events, this))
            is RoktSdkContract.Event.ViewStateChanged -> onViewStateChanged(event.viewState)
        }
    }

    private suspend fun loadLayoutExperience() {
        // Both the callback and the listeners hear about the loading indicator before the
        // experience is observed.
        eventsCallback?.onShouldShowLoadingIndicator()
        roktEventListeners.forEach { it.onEvent(RoktEvent.ShowLoadingIndicator) }
        // The colour mode comes from the host's config if set, else from the current activity's
        // night mode.
        call(
            roktLayoutRepository.observeExperience(
                partnerInfo.viewName,
                partnerInfo.attributes,
                partnerInfo.partnerCacheConfig,
                deviceConfigurationProvider.getColorMode(partnerInfo.partnerAppConfigMode?.colorMode),
            ),
            onError = RoktViewModelLoadLayoutExperienceClosure5x1(this),
            consume = RoktViewModelLoadLayoutExperienceClosure5x2(this),
        )
    }

    internal suspend fun handleSavedExperience(experience: ExperienceResponse2) {
        // Stored first so sendAttributes can find the experience later.
        layoutModel = experience
        handleSuccessResponse(experience)
    }

    internal suspend fun handleSuccessResponse(experience: ExperienceResponse2) = coroutineScope {
        // coroutineScope returns only after any child coroutines the closure launches have
        // finished.
        RoktViewModelHandleSuccessResponseClosure2(experience, this@RoktViewModel).invoke(this)
    }

    internal fun handleResponseFailure(reason: Rokt.UnloadReasons) {
        // Like sendUnload, reaches only the callback and not the listeners.
        eventsCallback?.onUnload(reason)
    }

    internal fun sendUnload(reason: Rokt.UnloadReasons) {
        eventsCallback?.onUnload(reason)
    }

    /** A cached experience was shown: the events it had sent are not sent again. */
    internal fun restoreEvents() = safeLaunch {
        // When writeExperience yields null, no events are marked and no real-time events are
        // allowed.
        roktLayoutRepository.writeExperience(partnerInfo.viewName, partnerInfo.attributes, partnerInfo.partnerCacheConfig)?.let {
            eventRepository.markEventsSent(it.sentEventHashes)
            realTimeEventStore.addAllowedEvents(it.realTimeEvents)
        }
    }

    internal fun reportCacheHit() = safeLaunch {
        roktDiagnosticRepository.sendEvent(
            DiagnosticType.CACHE_HIT, String.format("Cache hit for view - %s", partnerInfo.viewName), Severity.INFO,
        )
    }

    internal fun captureEventTimeStamps(experience: ExperienceResponse2) {
        // Earlier timings are cleared first, then this experience's page context id is recorded
        // with the other two timestamps null.
        timingsRepository.clear()
        timingsRepository.stopExecute()
        timingsRepository.setTimestamps(experience.pageContext.id, null, null)
    }

    internal fun sendLoadEvents(experience: ExperienceResponse2) = safeLaunch {
        val bag = applicationStateRepository.getExecuteStateBag(partnerInfo.executeId)
        // Publishes three signals: Initialize and LoadStart with the bag's start timestamp, and
        // LoadComplete with its end timestamp; with no bag, all three times are null.
        listOf(
            SignalType.SignalInitialize to bag?.eventStartTimestamp,
            SignalType.SignalLoadStart to bag?.eventStartTimestamp,
            SignalType.SignalLoadComplete to bag?.eventEndTimeStamp,
        ).forEach { (type, time) ->
            eventRepository.publishEvent(type, experience.sessionId, experience.pageContext.instanceGuid, experience.token, time)
        }
    }

    /** The host's fulfillment attributes after a positive engagement go to the server with the plugin. */
    internal fun sendAttributes(attributes: Map<String, String>) = safeLaunch {
        // With no experience in memory or in the cache, the attributes are not published.
        val experience = layoutModel ?: roktLayoutRepository.getCachedExperience() ?: return@safeLaunch
        eventRepository.publishEvent(
            SignalType.SignalActivation, experience.sessionId, plugin.config.instanceGuid, plugin.config.token,
            attributes = attributes.map { app.signals.SignalAttribute(it.key, it.value) },
        )
    }

    fun onStart() {
        // Must run for the execute's lifecycle entry to be cleared when its lifecycle is
        // destroyed.
        executeLifeCycleObserver.observe()
    }

    fun onViewStateChanged(viewState: RoktViewState) {
        val state = viewState.toPluginViewState()
        // Kept in memory at once, then saved to the cache asynchronously under the same key used
        // for reads.
        pluginViewState = state
        safeLaunch {
            roktLayoutRepository.savePluginState(partnerInfo.viewName, partnerInfo.attributes, partnerInfo.partnerCacheConfig, state)
        }
    }

    /** The modal's layout shows: as an embedded layout's LayoutReady. */
    fun onLayoutSuccess() = handleUxEvent(RoktEventPayload.LayoutReady(pluginId))

    fun onLayoutFailure() {
        // A failure reaches the callback as an UNKNOWN unload and the listeners as
        // PlacementFailure for this plugin.
        handleResponseFailure(Rokt.UnloadReasons.UNKNOWN)
        roktEventListeners.forEach { it.onEvent(RoktEvent.PlacementFailure(pluginId)) }
    }

    private fun handleUxEvent(event: RoktEventPayload) {
        // Listeners receive every event except OpenUrl, which only becomes an effect, with
        // external links taking a different effect closure.
        when (event) {
            is RoktEventPayload.OpenUrl -> setEffect(
                if (event.type == LinkMode.Externally) RoktViewModelHandleOpenUrlEventClosure2(event)
                else RoktViewModelHandleOpenUrlEventClosure(event)
            )
            is RoktEventPayload.LayoutClosed -> {
                // Order: listeners first, then the FINISHED unload, then the close effect.
                roktEventListeners.forEach { it.onEvent(event.toEvent()) }
                sendUnload(Rokt.UnloadReasons.FINISHED)
                setEffect(RoktViewModelHandleUxEventClosure3)
            }
            is RoktEventPayload.LayoutReady -> {
                roktEventListeners.forEach { it.onEvent(event.toEvent()) }
                eventsCallback?.onLoad()
            }
            is RoktEventPayload.LayoutCompleted -> {
                roktEventListeners.forEach { it.onEvent(event.toEvent()) }
                // Completing closes the layout through an effect but sends no unload here.
                closeLayout()
            }
            is RoktEventPayload.PositiveEngagement -> {
                roktEventListeners.forEach { it.onEvent(event.toEvent()) }
                // Listeners get every positive engagement, but the 2-step callback gets only the
                // first, with a handler that routes attributes through
                // RoktViewModelRoktEventHandlerClosure.
                if (!positiveEngagementSent) {
                    positiveEngagementSent = true
                    val handler = RoktViewModelRoktEventHandlerClosure(this)
                    roktEventCallback?.onEvent(Rokt.RoktEventType.FirstPositiveEngagement) { handler(it) }
                }
            }
            else -> roktEventListeners.forEach { it.onEvent(event.toEvent()) }
        }
    }

    /**
     * Closing is left to whoever consumes the effect.
     */
    private fun closeLayout() = setEffect(RoktViewModelCloseLayoutClosure1x1)

    @Suppress("LongParameterList")
    class RoktViewModelFactory internal constructor(
        private val roktLayoutRepository: Cache,
        private val eventRepository: EventRepository,
        private val roktDiagnosticRepository: ApiService,
        private val timingsRepository: TimingsRepository,
        private val roktSdkConfig: LocalCache,
        private val deviceConfigurationProvider: DeviceConfigurationProvider,
        private val applicationStateRepository: ApplicationStateRepository,
        private val partnerInfo: PartnerDataInfo,
        private val pluginId: String,
        private val realTimeEventStore: PlacementDataSource,
        private val roktEventCallback: Rokt.RoktEventCallback?,
        private val executeLifeCycleObserver: ExecuteLifeCycleObserver,
        private val ioDispatcher: CoroutineDispatcher,
    ) : ViewModelProvider.Factory {
        // Always builds a RoktViewModel from the stored dependencies, and the unchecked cast to T
        // relies on modelClass asking for it.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = RoktViewModel(
            roktLayoutRepository, eventRepository, roktDiagnosticRepository, timingsRepository, roktSdkConfig,
            deviceConfigurationProvider, applicationStateRepository, partnerInfo, pluginId, realTimeEventStore,
            roktEventCallback, executeLifeCycleObserver, ioDispatcher,
        ) as T
    }
}
