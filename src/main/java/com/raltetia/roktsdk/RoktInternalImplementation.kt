/*
 * Sets up the SDK and runs placement requests through a dependency graph that it builds itself.
 * `init` turns the app details into an `AppConfig`, builds a new `ApplicationComponent`, copies
 * its services into the lateinit fields and collects the init flow on the main dispatcher, then
 * reports the result to listeners and the callback. `execute` waits for an init job that is still
 * running, records an execute state bag and collects the layout repository's experience flow
 * through closure objects. Listeners registered before init live in a local map that is handed to
 * the component. `setEnvironment` and `setFrameworkType` must come before `init`, because `init`
 * reads both when it builds its configuration.
 */
package com.raltetia.roktsdk

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import androidx.lifecycle.Lifecycle
import com.raltetia.core.models.InitState
import com.raltetia.data.impl.repository.PlacementDataSource
import com.raltetia.roktsdk.di.application.ApplicationComponent
import com.raltetia.roktsdk.ui.overlay.RoktModalActivity
import app.config.AppConfig
import ui.theme.ColorMode
import app.config.ColorModeConfig
import app.config.LocalCache
import app.config.PartnerCacheConfig
import app.diagnostics.DiagnosticType
import app.diagnostics.Severity
import network.model.DisplayMode
import network.model.ExperienceResponse2
import network.model.PluginConfig
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.domain.model.ExperienceModel
import app.lookup.AppComponent
import app.domain.ApiService
import app.domain.Cache
import app.domain.DomainMapper
import app.domain.EventRepository
import app.domain.TimingsRepository
import app.di.SdkComponent
import app.signals.SignalType

/**
 * All dependency fields are lateinit, so any member that reads them before `initializeAppProvider`
 * has run throws `UninitializedPropertyAccessException`. The only exceptions are the paths guarded
 * by `isInitCalled` or `isSdkInitialised`.
 */
internal class RoktInternalImplementation {
    /**
     * Holds the job from the latest `init` call, and each new `init` replaces it. `execute` joins
     * this job while it is still active, so a request made during init waits for init to finish
     * instead of failing at once.
     */
    private var initJob: Job? = null
    /**
     * Keyed by timestamped view name. This same map instance is passed to `ApplicationComponent`
     * as `roktEventListenerMap`. Init completion reads keys that start with
     * "DEFAULT_ROKT_INIT_EVENT", and the execute failure paths read keys that start with the view
     * name.
     */
    private val eventListeners = mutableMapOf<String, RoktEventListener>()
    /**
     * Assigned only in `initializeAppProvider`, and it can be read from outside the class but not
     * reassigned there.
     */
    lateinit var appComponent: ApplicationComponent
        private set

    /**
     * Both dispatchers are looked up in the component by the qualifiers "MAIN" and "IO".
     */
    internal lateinit var ioDispatcher: CoroutineDispatcher
    internal lateinit var mainDispatcher: CoroutineDispatcher

    internal lateinit var domainMapper: DomainMapper

    internal lateinit var activityLifeCycleObserver: ActivityLifeCycleObserver
    internal lateinit var roktLayoutRepository: Cache
    internal lateinit var applicationStateRepository: ApplicationStateRepository
    internal lateinit var initRequestHandler: InitRequestHandler
    internal lateinit var roktEventRepository: EventRepository
    internal lateinit var roktDiagnosticRepository: ApiService
    internal lateinit var timingsRepository: TimingsRepository
    internal lateinit var roktSdkConfig: LocalCache
    internal lateinit var deviceConfigurationProvider: DeviceConfigurationProvider
    internal lateinit var roktCoroutineApplicationScope: CoroutineScope
    internal lateinit var realTimeEventStore: PlacementDataSource

    /**
     * Copies each service out of the freshly built component into the lateinit fields. This has to
     * happen before `timingsRepository.startInit()` and before any launch on
     * `roktCoroutineApplicationScope`. It also makes `isInitCalled` true, because that check
     * depends on `roktSdkConfig` being assigned here.
     */
    private fun initialiseDependency(applicationComponent: ApplicationComponent) {
        activityLifeCycleObserver = applicationComponent.get(ActivityLifeCycleObserver::class.java)
        roktLayoutRepository = applicationComponent.get(Cache::class.java)
        initRequestHandler = applicationComponent.get(InitRequestHandler::class.java)
        applicationStateRepository = applicationComponent.get(ApplicationStateRepository::class.java)
        roktEventRepository = applicationComponent.get(EventRepository::class.java)
        roktDiagnosticRepository = applicationComponent.get(ApiService::class.java)
        timingsRepository = applicationComponent.get(TimingsRepository::class.java)
        realTimeEventStore = applicationComponent.get(PlacementDataSource::class.java)
        mainDispatcher = applicationComponent.get(CoroutineDispatcher::class.java, "MAIN")
        ioDispatcher = applicationComponent.get(CoroutineDispatcher::class.java, "IO")
        roktSdkConfig = applicationComponent.get(LocalCache::class.java)
        deviceConfigurationProvider = applicationComponent.get(DeviceConfigurationProvider::class.java)
        domainMapper = applicationComponent.get(DomainMapper::class.java)
        roktCoroutineApplicationScope =
            applicationComponent.get(CoroutineScope::class.java)
    }

    /**
     * True as soon as the component and config exist, even if the init flow later fails. It only
     * means `init` was called.
     */
    internal val isInitCalled
        get() = ::appComponent.isInitialized && ::roktSdkConfig.isInitialized

    /**
     * The `&&` short-circuits, so `roktSdkConfig.initState` is read only after `isInitCalled` has
     * shown the field is assigned. Reading it first would throw before init.
     */
    internal val isSdkInitialised get() = isInitCalled && roktSdkConfig.initState == InitState.INITIALZED

    private var environment: Rokt.Environment? = null

    internal fun getEnvironment(): Rokt.Environment? = environment

    /**
     * Stores the new-style environment, which `getApiBaseUrl` and `getTestEnvironmentHeader` read
     * later. It also copies it into `RoktLegacy`: Custom keeps its url, and both Test and TestDcui
     * map to the legacy Test value.
     */
    internal fun setEnvironment(environment: Rokt.Environment) {
        this.environment = environment
        RoktLegacy.environment = when (environment) {
            is Rokt.Environment.Custom -> RoktLegacy.Environment.Custom(environment.url)
            Rokt.Environment.Prod -> RoktLegacy.Environment.Prod
            Rokt.Environment.ProdDemo -> RoktLegacy.Environment.ProdDemo
            Rokt.Environment.Stage -> RoktLegacy.Environment.Stage
            Rokt.Environment.Test -> RoktLegacy.Environment.Test
            Rokt.Environment.TestDcui -> RoktLegacy.Environment.Test
        }
    }

    /**
     * Defaults to Android. `init` converts it to a string for `AppConfig`, and it is passed on to
     * `addViewV2` and `widget.addView`.
     */
    private var frameworkType: Rokt.SdkFrameworkType = Rokt.SdkFrameworkType.Android

    /**
     * Keeps the local value and the `RoktLegacy` framework type in step. The branches cover every
     * `Rokt.SdkFrameworkType` value, so adding a new value breaks compilation here until it is
     * mapped.
     */
    fun setFrameworkType(frameworkType: Rokt.SdkFrameworkType) {
        this.frameworkType = frameworkType
        RoktLegacy.setFrameworkType(when (frameworkType) {
            Rokt.SdkFrameworkType.Android -> RoktLegacy.SdkFrameworkType.Android
            Rokt.SdkFrameworkType.Cordova -> RoktLegacy.SdkFrameworkType.Cordova
            Rokt.SdkFrameworkType.Flutter -> RoktLegacy.SdkFrameworkType.Flutter
            Rokt.SdkFrameworkType.ReactNative -> RoktLegacy.SdkFrameworkType.ReactNative
            Rokt.SdkFrameworkType.Maui -> RoktLegacy.SdkFrameworkType.Maui
        })
    }

    /**
     * Every `legacyExecute` call adds exactly one callback to this list, whichever branch picks
     * it.
     */
    internal val legacyCallbacks = mutableListOf<RoktLegacy.RoktLegacyCallback>()

    fun purchaseFinalized(
        placementId: String,
        catalogItemId: String,
        status: Boolean,
    ) {
        // When the SDK is not initialised or the scope is cancelled, the purchase signal is
        // dropped without any callback or error. Otherwise it is sent in a coroutine on the
        // scope's own context.
        if (isSdkInitialised && roktCoroutineApplicationScope.isActive) {
            roktCoroutineApplicationScope.launch {
                roktEventRepository.signalCartItemPurchase(placementId, catalogItemId, status)
            }
        }
    }

    /**
     * Builds a cold `callbackFlow` whose producer block is the closure object. The defaults are an
     * empty view name and non-global.
     */
    internal fun events(
        viewName: String = "",
        isGlobal: Boolean = false
    ): Flow<RoktEvent> = callbackFlow(RoktInternalImplementationEventsClosure(viewName, isGlobal))

    internal fun legacyExecute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: Rokt.RoktCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>?,
        experienceModel: ExperienceModel?
    ) {
        // With a callback, the converted wrapper is used. Without one, the default callback
        // forwards each legacy notification to the event listeners for `viewName`. In both cases
        // the chosen callback is appended to `legacyCallbacks` before `RoktLegacy.execute` runs.
        val legacyCallback = if (callback != null) {
            convertToLegacyCallback(callback, viewName)?.also {
                legacyCallbacks.add(it)
            } ?: getDefaultLegacyCallback(viewName).also {
                legacyCallbacks.add(it)
            }
        } else {
            getDefaultLegacyCallback(viewName).also {
                legacyCallbacks.add(it)
            }
        }
        RoktLegacy.execute(
            viewName,
            attributes,
            legacyCallback,
            placeholders,
            experienceModel,
        )
    }

    /**
     * Runs the two-step legacy execute on the main dispatcher. Null attributes and placeholders
     * become empty maps. A null `roktEventCallback` or `experienceModel` makes `requireNotNull`
     * throw `IllegalArgumentException`, which reaches the caller of this suspend function.
     */
    internal suspend fun legacyExecute2Step(
        viewName: String,
        attributes: Map<String, String>?,
        callback: Rokt.RoktCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>?,
        roktEventCallback: Rokt.RoktEventCallback?,
        experienceModel: ExperienceModel?
    ) {
        withContext(mainDispatcher) {
            roktInternalLegacyExecute2Step(
                viewName,
                attributes.orEmpty(),
                callback,
                placeholders.orEmpty(),
                requireNotNull(roktEventCallback),
                requireNotNull(experienceModel)
            )
        }
    }

    /**
     * Produces the framework name that `init` puts into `AppConfig`, for example Flutter becomes
     * "flutter" and ReactNative becomes "reactNative".
     */
    private fun getFrameworkTypeString(frameworkType: Rokt.SdkFrameworkType): String {
        return when (frameworkType) {
            Rokt.SdkFrameworkType.Android -> "android"
            Rokt.SdkFrameworkType.Cordova -> "cordova"
            Rokt.SdkFrameworkType.Flutter -> "flutter"
            Rokt.SdkFrameworkType.ReactNative -> "reactNative"
            Rokt.SdkFrameworkType.Maui -> "maui"
        }
    }

    /**
     * Read only when `initializeAppProvider` builds the `SdkComponent`, so changing the
     * environment after `init` does not affect the current component. An unset environment gives
     * the same result as Prod, and Custom returns its own url.
     */
    private fun getApiBaseUrl(): String {
        return when (environment) {
            is Rokt.Environment.Custom -> {
                (environment as Rokt.Environment.Custom).url
            }

            Rokt.Environment.Prod, null -> {
                "https://mobile-api.raltetia.com"
            }

            Rokt.Environment.ProdDemo -> {
                "https://mobile-api-demo.raltetia.com"
            }

            Rokt.Environment.Stage -> {
                "https://mobile-api.stage.raltetia.com"
            }

            Rokt.Environment.Test -> {
                ""
            }

            Rokt.Environment.TestDcui -> {
                ""
            }
        }
    }

    /**
     * Returns "placements" for any environment that is set except TestDcui, and "layouts" when the
     * environment is TestDcui or unset. For example, Stage gives "placements" and null gives
     * "layouts". Like the base url, this is read only while the component is being built.
     */
    private fun getTestEnvironmentHeader(): String {
        return if (
            environment != null && environment != Rokt.Environment.TestDcui
        ) {
            "placements"
        } else {
            "layouts"
        }
    }

    /**
     * Does nothing when no state bag exists for `executeId`. Otherwise it stamps the bag with the
     * current wall-clock time in milliseconds.
     */
    internal fun updateEventEndTimestamp(executeId: String) {
        applicationStateRepository.getExecuteStateBag(executeId)?.let {
            it.eventEndTimeStamp = System.currentTimeMillis()
        }
    }

    /**
     * Delegates to the state repository, so it needs `init` to have run first.
     */
    internal fun close() {
        applicationStateRepository.closeOverlays()
    }

    // Failures while sending the timings are ignored.
    internal suspend fun sendTimings() {
        // `runCatching` here is the receiver form. The block runs inline in the caller's
        // coroutine, and the scope is only its receiver, so nothing new is launched on it.
        roktCoroutineApplicationScope.runCatching { timingsRepository.send() }
    }

    @JvmOverloads
    fun execute2Step(
        viewName: String,
        attributes: Map<String, String>? = null,
        callback: Rokt.RoktCallback,
        placeholders: Map<String, WeakReference<Widget>>? = null,
        roktEventCallback: Rokt.RoktEventCallback,
        fontTypefaces: Map<String, WeakReference<Typeface>>? = null,
        config: RoktConfig? = null,
    ) = execute(
        viewName = viewName,
        attributes = attributes,
        callback = callback,
        placeholders = placeholders,
        eventCallback = roktEventCallback,
        fontTypefaces = fontTypefaces,
        config = config
    )

    /**
     * Perform actions necessary for initialisation in an Application context
     * @param appVersion the version of the App making use of the ROKT SDK.  e.g. 2.1.0
     * @param fontPostScriptNames the post script names of the fonts to use
     * @param fontFilePathMap the map of post script names to file paths
     * @param mParticleSdkVersion the version of the mParticle SDK.  e.g. 5.35.1
     * @param mParticleKitVersion the version of the mParticle kit.  e.g. 2.0.0
     */
    internal fun init(
        roktTagId: String,
        appVersion: String,
        application: Application,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: Rokt.RoktInitCallback? = null,
        mParticleSdkVersion: String? = null,
        mParticleKitVersion: String? = null
    ) {
        // The arguments are positional, so their order must match the `AppConfig` constructor. The
        // two optional extra SDK version strings are passed through from this variant's
        // parameters.
        val appConfig = AppConfig(
            application.packageName,
            appVersion,
            roktTagId,
            getFrameworkTypeString(frameworkType),
            mParticleSdkVersion,
            mParticleKitVersion,
            RoktBuildConfig.versionRelease,
            "4.11.0",
            "2.2",
            RoktBuildConfig.deviceName
        )
        // Must come before `startInit`, because `timingsRepository` is only assigned inside
        // `initializeAppProvider`.
        initializeAppProvider(application, appConfig, fontFilePathMap)
        timingsRepository.startInit()

        // The init flow is collected on the main dispatcher, and each emission is handled by the
        // closure built from the tag, app version and application.
        initJob = roktCoroutineApplicationScope.launch(mainDispatcher) {
            initRequestHandler
                .init(fontPostScriptNames, fontFilePathMap)
                .collect(RoktInternalImplementationInitClosure3x1(roktTagId, appVersion, application))
        }

        // The handler runs once the job finishes normally, fails or is cancelled. The result is
        // true only when there was no throwable and `initState` is INITIALZED. For example, a flow
        // that completes normally but leaves the state elsewhere reports false. Listeners whose
        // key starts with "DEFAULT_ROKT_INIT_EVENT" are notified before the callback.
        initJob?.invokeOnCompletion { throwable ->
            timingsRepository.endInit()
            val result = isSdkInitialised && throwable == null
            eventListeners.filter { it.key.startsWith("DEFAULT_ROKT_INIT_EVENT") }.forEach {
                it.value.onEvent(RoktEvent.InitComplete(result))
            }
            callback?.onInitComplete(result)
        }
    }

    /**
     * Perform actions necessary for initialisation
     * @param appVersion the version of the App making use of the ROKT SDK.  e.g. 2.1.0
     * @param fontPostScriptNames the post script names of the fonts to use
     * @param fontFilePathMap the map of post script names to file paths
     */
    internal fun init(
        roktTagId: String,
        appVersion: String,
        activity: Activity,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: Rokt.RoktInitCallback? = null
    ) {
        val appConfig = AppConfig(
            activity.application.packageName,
            appVersion,
            roktTagId,
            getFrameworkTypeString(frameworkType),
            null,
            null,
            RoktBuildConfig.versionRelease,
            "4.11.0",
            "2.2",
            RoktBuildConfig.deviceName
        )
        initializeAppProvider(activity.application, appConfig, fontFilePathMap)
        timingsRepository.startInit()

        initJob = roktCoroutineApplicationScope.launch(mainDispatcher) {
            initRequestHandler
                .init(fontPostScriptNames, fontFilePathMap)
                .collect(RoktInternalImplementationInitClosure1x1(roktTagId, appVersion, activity))
        }

        // Completion reporting works the same way as the Application variant. It is attached right
        // after the launch, so even a job that finishes at once still reports.
        initJob?.invokeOnCompletion { throwable ->
            timingsRepository.endInit()
            val result = isSdkInitialised && throwable == null
            eventListeners.filter { it.key.startsWith("DEFAULT_ROKT_INIT_EVENT") }.forEach {
                it.value.onEvent(RoktEvent.InitComplete(result))
            }
            callback?.onInitComplete(result)
        }

        // Store the current activity for the fullscreen overlay.
        applicationStateRepository.currentActivity = WeakReference(activity)
    }

    /**
     * Builds a new component on every call and replaces any earlier one. The environment and
     * header are read at this moment. Calling `stopObserving` before `startObserving` keeps a
     * repeated `init` from registering lifecycle observation on the application twice.
     */
    private fun initializeAppProvider(
        application: Application,
        appConfig: AppConfig,
        fontFilePathMap: Map<String, String>
    ) {
        val appProvider = AppComponent(
            application.baseContext,
            fontFilePathMap
        )
        // The `eventListeners` map itself is passed in, not a copy, so listeners registered before
        // init are visible to the component.
        appComponent = ApplicationComponent(
            SdkComponent(
                appProvider,
                appConfig,
                getApiBaseUrl(),
                getTestEnvironmentHeader(),
                application.baseContext
            ),
            roktEventListenerMap = eventListeners
        )
        initialiseDependency(appComponent)
        activityLifeCycleObserver.stopObserving(application)
        activityLifeCycleObserver.startObserving(application)
    }

    /**
     * True only when the SDK is initialised and a state bag still exists for this id.
     */
    internal fun isExecuteSuccess(executeId: String): Boolean =
        isSdkInitialised && applicationStateRepository.getExecuteStateBag(executeId) != null

    /**
     * After init, the listener goes to the state repository and the optional lifecycle is stored
     * under the same name. Before init, only the listener is kept in the local map, and the
     * lifecycle argument is dropped.
     */
    internal fun registerRoktEventListener(
        roktEventListener: RoktEventListener,
        timeStampedViewName: String,
        lifecycle: Lifecycle? = null
    ) {
        if (isSdkInitialised) {
            applicationStateRepository.addEventListener(timeStampedViewName, roktEventListener)
            lifecycle?.let {
                applicationStateRepository.tempLifecycleMap[timeStampedViewName] = it
            }
        } else {
            eventListeners[timeStampedViewName] = roktEventListener
        }
    }

    /**
     * After init, the listener is removed from the repository. The local map entry is removed in
     * every case, so a listener registered before init cannot be notified later.
     */
    internal fun unregisterRoktEventListener(timeStampedViewName: String) {
        if (isSdkInitialised) {
            applicationStateRepository.removeEventListeners(timeStampedViewName)
        }
        eventListeners.remove(timeStampedViewName)
    }

    /**
     * Sends each plugin to an overlay activity or an embedded placeholder according to its display
     * preset. `hasExecuteBag` becomes true once any plugin is shown. With two plugins, where one
     * is an overlay with a live activity and one has no matching placeholder, one failure is
     * reported and the cache is still loaded. With null or empty plugins, the callback receives
     * NO_WIDGET, listeners receive a `PlacementFailure` without an id, and the early return skips
     * the cache.
     */
    internal suspend fun executeUxHelper(
        partnerDataInfo: PartnerDataInfo,
        plugins: List<PluginConfig>?,
        sessionId: String?,
        placeholders: Map<String, WeakReference<Widget>>?,
        partnerAppConfigMode: ColorModeConfig?,
        callback: WeakReference<Rokt.RoktCallback>? = null
    ) {
        var hasExecuteBag = false
        if (plugins.isNullOrEmpty()) {
            sendTimings()
            callback?.get()?.onUnload(Rokt.UnloadReasons.NO_WIDGET)
            applicationStateRepository.getAllEventListener(partnerDataInfo.viewName).forEach { listener ->
                listener.onEvent(RoktEvent.PlacementFailure())
            }
        }
        plugins?.forEach { plugin ->
            val placement = plugin.plugin
            // A null session id is sent as an empty string, and every plugin emits a load-start
            // signal before its preset is checked.
            roktEventRepository.publishEvent(SignalType.SignalLoadStart, sessionId.orEmpty(), placement.config.instanceGuid, placement.config.token)
            placement
                .config
                .displayPreset
                .let { displayMode ->
                    when (displayMode) {
                        // Preset will fail if there are no supported preset in the layout definition
                        null -> {
                            handlePluginFailure(
                                callback,
                                partnerDataInfo.viewName,
                                placement.id,
                                sessionId,
                                "No valid display preset",
                                Rokt.UnloadReasons.UNKNOWN
                            )
                        }
                        // Launch Overlay Activity when BottomSheet or FullScreen Dialog
                        DisplayMode.FullScreen, DisplayMode.BottomSheet -> {
                            // The overlay path needs a live current activity. FullScreen sets
                            // `isOverlay` to true and BottomSheet sets it to false on the copied
                            // partner data.
                            applicationStateRepository.currentActivity.get()?.run {
                                RoktModalActivity.startActivity(
                                    this,
                                    partnerDataInfo.copy(
                                        isOverlay = displayMode == DisplayMode.FullScreen
                                    ),
                                    placement.id
                                )
                                hasExecuteBag = true
                            } ?: run {
                                handlePluginFailure(
                                    callback,
                                    partnerDataInfo.viewName,
                                    placement.id,
                                    sessionId,
                                    "No current activity to display Overlay Activity",
                                    Rokt.UnloadReasons.UNKNOWN
                                )
                            }
                        }
                        // Embedded placements go into the matching placeholder
                        else -> {
                            // The placeholder is looked up by `targetElementSelector`. A null map,
                            // a missing key or a collected weak reference all lead to the
                            // UNKNOWN_PLACEHOLDER failure.
                            placeholders?.get(placement.targetElementSelector)
                                ?.get()
                                ?.run {
                                    addViewV2(
                                        viewName = partnerDataInfo.viewName,
                                        executeId = partnerDataInfo.executeId,
                                        pluginId = placement.id,
                                        placeholderName = placement.targetElementSelector,
                                        viewAttributes = partnerDataInfo.attributes,
                                        timeStampedViewName = partnerDataInfo.timeStampedViewName,
                                        edgeToEdgeDisplay = partnerAppConfigMode,
                                        cacheConfig = partnerDataInfo.partnerCacheConfig,
                                        frameworkType = frameworkType
                                    )
                                    hasExecuteBag = true
                                } ?: run {
                                handlePluginFailure(
                                    callback,
                                    partnerDataInfo.viewName,
                                    placement.id,
                                    sessionId,
                                    "No matching embedded placeholder",
                                    Rokt.UnloadReasons.UNKNOWN_PLACEHOLDER
                                )
                            }
                        }
                    }
                }
        }
        // The cache is loaded only when at least one placement was started in this call.
        if (!hasExecuteBag) return

        roktLayoutRepository.loadFromCache(
            experienceViewName = partnerDataInfo.viewName,
            experienceAttributes = partnerDataInfo.attributes,
            experienceCacheConfig = partnerDataInfo.partnerCacheConfig
        )
    }

    /**
     * Runs in a fixed order: it sends timings, unloads the caller's callback if it is still
     * reachable, sends a `PlacementFailure` carrying the plugin id to each view listener, and then
     * sends an EXECUTE diagnostic that uses the message as its call stack.
     */
    private suspend fun handlePluginFailure(
        callback: WeakReference<Rokt.RoktCallback>?,
        viewName: String,
        pluginId: String,
        sessionId: String?,
        callStack: String,
        unloadReasons: Rokt.UnloadReasons,
    ) {
        sendTimings()
        callback?.get()?.onUnload(unloadReasons)
        applicationStateRepository
            .getAllEventListener(viewName)
            .forEach { listener ->
                listener.onEvent(RoktEvent.PlacementFailure(pluginId))
            }
        roktDiagnosticRepository.sendEvent(DiagnosticType.EXECUTE, callStack, sessionId = sessionId)
    }

    /**
     * When `writeExperience` returns null, marking events and adding allowed real-time events are
     * both skipped. The CACHE_HIT diagnostic is sent either way.
     */
    internal suspend fun handleExperienceCache(
        viewName: String,
        attributes: Map<String, String>?,
        partnerCacheConfig: PartnerCacheConfig?,
    ) {
        roktLayoutRepository.writeExperience(
            experienceViewName = viewName,
            experienceAttributes = attributes,
            experienceCacheConfig = partnerCacheConfig
        )?.let {
            roktEventRepository.markEventsSent(sentEventHashes = it.sentEventHashes)
            realTimeEventStore.addAllowedEvents(it.realTimeEvents)
        }

        roktDiagnosticRepository.sendEvent(
            type = DiagnosticType.CACHE_HIT,
            message = String.format("Cache hit for view - %s", viewName),
            severity = Severity.INFO,
            attributes = mapOf(
                "cacheDuration" to partnerCacheConfig?.cacheDuration.toString(),
                "cacheAttributeKeys" to partnerCacheConfig?.cacheAttributes?.let { cacheAttributes ->
                    if (cacheAttributes.isNotEmpty()) cacheAttributes else attributes
                }?.keys.toString(),
            )
        )
    }

    /**
     * Clears earlier timings, stops the execute timer and records the page context id as the
     * execution id, which is null when the response or its context is null. Both timestamps are
     * set to null.
     */
    internal fun captureEventTimeStamps(experienceResponse: ExperienceResponse2?) {
        timingsRepository.clear()
        timingsRepository.stopExecute()
        timingsRepository.setTimestamps(
            executionId = experienceResponse?.pageContext?.id,
            startTime = null,
            endTime = null,
        )
    }

    /**
     * Always builds a new wrapper that holds the callback, this instance and the view name.
     */
    internal fun convertToLegacyCallback(
        callback: Rokt.RoktCallback,
        viewName: String
    ): RoktLegacy.RoktLegacyCallback? {
        return RoktInternalImplementationConvertToLegacyCallbackClosure(
            callback,
            this,
            viewName
        )
    }

    /**
     * `onLoad` and `onUnload` do nothing. Every other method looks up the listeners for `viewName`
     * when it is called, so listeners registered after `legacyExecute` still receive later events.
     */
    private fun getDefaultLegacyCallback(viewName: String): RoktLegacy.RoktLegacyCallback {
        return object : RoktLegacy.RoktLegacyCallback {
            override fun onLoad() {
            }

            override fun onUnload(reason: RoktLegacy.UnloadReasons) {
            }

            override fun onShouldShowLoadingIndicator() {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(RoktEvent.ShowLoadingIndicator)
                }
            }

            override fun onShouldHideLoadingIndicator() {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(RoktEvent.HideLoadingIndicator)
                }
            }

            override fun onOfferEngagement(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(RoktEvent.OfferEngagement(id = id))
                }
            }

            override fun onPositiveEngagement(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(RoktEvent.PositiveEngagement(id = id))
                }
            }

            override fun onPlacementInteractive(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(
                        RoktEvent.PlacementInteractive(
                            id = id
                        )
                    )
                }
            }

            override fun onPlacementReady(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(RoktEvent.PlacementReady(id = id))
                }
            }

            /**
             * The legacy event handler is wrapped in a closure object and passed as the event's
             * `fulfillmentAttributes`.
             */
            override fun onFirstPositiveEngagement(id: String, roktEventHandler: RoktLegacy.RoktLegacyEventHandler) {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(
                        RoktEvent.FirstPositiveEngagement(
                            id = id,
                            fulfillmentAttributes = RoktInternalImplementationGetDefaultLegacyCallbackOnFirstPositiveEngagementClosure1x1x1(
                                roktEventHandler
                            )
                        )
                    )
                }
            }

            override fun onPlacementClosed(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(RoktEvent.PlacementClosed(id = id))
                }
            }

            /**
             * The id may be null and is passed through unchanged to `PlacementFailure`.
             */
            override fun onPlacementFailure(id: String?) {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(RoktEvent.PlacementFailure(id))
                }
            }

            override fun onPlacementCompleted(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach {
                    it.onEvent(RoktEvent.PlacementCompleted(id = id))
                }
            }
        }
    }

    /**
     * The callback is wrapped in a weak reference for the state bag and for every `onUnload` call.
     * Each call goes through `get()`, so it is skipped when the reference has been cleared.
     */
    internal fun execute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: Rokt.RoktCallback? = null,
        placeholders: Map<String, WeakReference<Widget>>? = null,
        eventCallback: Rokt.RoktEventCallback? = null,
        fontTypefaces: Map<String, WeakReference<Typeface>>? = null,
        timeStampedViewName: String? = null,
        config: RoktConfig? = null,
    ) {
        val callbackReference = callback?.let {
            WeakReference(it)
        }

        // If `init` was never called, only listeners from the local map are notified, matched by a
        // key prefix. For viewName "Checkout", a key such as "Checkout_1" matches, and so does any
        // key that merely starts with "Checkout".
        if (isInitCalled.not()) {
            callbackReference?.get()?.onUnload(Rokt.UnloadReasons.INIT_FAILED)
            eventListeners.filter { it.key.startsWith(viewName) }.forEach {
                it.value.onEvent(RoktEvent.PlacementFailure())
            }
            return
        }

        // Both execute timings are marked straight away, before the coroutine below waits for
        // init.
        timingsRepository.startExecute()
        timingsRepository.endExecute()

        roktCoroutineApplicationScope.launch(mainDispatcher) {
            // Suspends until a running init finishes. If init has already ended, or no job exists,
            // the check falls through at once.
            if (isSdkInitialised.not() && initJob?.isActive == true) {
                initJob?.join()
            }

            // Proceeds only when init succeeded and an activity is still referenced. Otherwise the
            // else branch reports INIT_FAILED.
            if (isSdkInitialised && applicationStateRepository.currentActivity.get() != null) {
                // The execute id is the current time in milliseconds as a decimal string, and it
                // keys the state bag.
                val executeId = System.currentTimeMillis().toString()
                applicationStateRepository.addExecuteStateBag(
                    executeIdentifier = executeId,
                    identifier = viewName,
                    attributes = attributes ?: emptyMap(),
                    callback = callbackReference,
                    viewForeground = placeholders,
                    roktEventCallback = eventCallback
                )
                // A color config is built when either color mode or edge-to-edge display is set.
                // If only edge-to-edge display is set, the color mode becomes SYSTEM, and that is
                // also the result for any mode other than LIGHT or DARK. If neither is set, null
                // is passed to `getColorMode`.
                val edgeToEdgeConfig = when {
                    config?.colorMode != null || config?.edgeToEdgeDisplay != null ->
                        ColorModeConfig(
                            colorMode = when (config.colorMode) {
                                RoktConfig.ColorMode.LIGHT -> ColorMode.LIGHT
                                RoktConfig.ColorMode.DARK -> ColorMode.DARK
                                else -> ColorMode.SYSTEM
                            },
                            edgeToEdgeDisplay = config.edgeToEdgeDisplay
                        )
                    else -> null
                }
                val partnerCacheConfig = config?.cacheConfig?.toPartnerCacheConfig()
                // `catch` sits before `onStart` and `collect`. It therefore handles only
                // exceptions thrown upstream by `observeExperience`, not those from the start or
                // collect closures.
                roktLayoutRepository.observeExperience(
                    viewName,
                    attributes,
                    partnerCacheConfig,
                    deviceConfigurationProvider.getColorMode(edgeToEdgeConfig?.colorMode)
                ).catch(
                    RoktInternalImplementationExecuteClosure1x1(
                        this@RoktInternalImplementation,
                        this,
                        viewName,
                        attributes,
                        callback,
                        timeStampedViewName
                    )
                ).onStart(
                    RoktInternalImplementationExecuteClosure1x2(
                        this@RoktInternalImplementation,
                        callbackReference,
                        viewName
                    )
                ).collect(
                    RoktInternalImplementationExecuteClosure1x3(
                        this@RoktInternalImplementation,
                        executeId,
                        this,
                        callbackReference,
                        viewName,
                        attributes,
                        partnerCacheConfig,
                        timeStampedViewName,
                        edgeToEdgeConfig,
                        fontTypefaces,
                        placeholders,
                        callback,
                        eventCallback
                    )
                )
            } else {
                // Initialisation failed or no activity is available. The execute timer is stopped,
                // the closure is launched as a child coroutine and the caller receives
                // INIT_FAILED. Only local-map listeners get `PlacementFailure`, and a
                // NOT_INITIALIZED diagnostic carries the init state's message.
                timingsRepository.stopExecute()
                launch(block = RoktInternalImplementationExecuteClosure1x4(this@RoktInternalImplementation))
                callbackReference?.get()?.onUnload(Rokt.UnloadReasons.INIT_FAILED)
                eventListeners.filter { it.key.startsWith(viewName) }.forEach {
                    it.value.onEvent(RoktEvent.PlacementFailure())
                }
                roktDiagnosticRepository.sendEvent(
                    type = DiagnosticType.NOT_INITIALIZED,
                    message = roktSdkConfig.initState.message,
                    severity = Severity.INFO
                )
            }
        }
    }

    /**
     * Calls `addView` with the framework type on each placeholder widget that is still alive, then
     * maps its key to a weak reference to the inner `widget`. Collected references are skipped. A
     * null input, or a result with no entries, returns null instead of an empty map.
     */
    internal fun transformWidgets(placeholders: Map<String, WeakReference<Widget>>?) = placeholders?.mapNotNull { entry ->
        entry.value.get()?.let { widget ->
            widget.addView(frameworkType)
            entry.key to WeakReference(widget.widget)
        }
    }?.takeIf { it.isNotEmpty() }?.toMap()
}
