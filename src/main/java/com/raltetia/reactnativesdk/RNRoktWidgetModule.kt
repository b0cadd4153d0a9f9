/*
 * Bridges JS calls to the SDK facade. Both init calls funnel into init, which uses the current
 * activity or else the application, and every execute variant funnels into executeWith. For each
 * view name one coroutine job collects the facade's event flow and emits each event as a map, and
 * a new execute for the same view cancels the old job first. The handler from the last 2-step
 * positive engagement is kept for setFulfillmentAttributes, and invalidate cancels the scope that
 * runs every collector.
 */
package com.raltetia.reactnativesdk

import android.app.Application
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.raltetia.roktsdk.CacheConfig
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktConfig
import com.raltetia.roktsdk.RoktEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * "RNRoktWidget": the layout SDK for JS. Each call goes to the Rokt facade; an execute's callbacks
 * map names the JS events (device events) that carry its callbacks (onLoad, onUnload,
 * onShouldShowLoadingIndicator, onShouldHideLoadingIndicator) and the view's RoktEvents (onEvent).
 */
class RNRoktWidgetModule(reactContext: ReactApplicationContext) : NativeRoktWidgetSpec(reactContext) {
    /**
     * SupervisorJob keeps one failing collector from cancelling the others; Dispatchers.Main runs
     * every emit on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds at most one collector per view name, because executeWith removes and cancels the old
     * entry before adding a new one.
     */
    private val eventJobs = mutableMapOf<String, Job>()
    /**
     * Stays null until a 2-step execute's event callback fires; each later firing replaces it.
     */
    private var eventHandler: Rokt.RoktEventHandler? = null

    /**
     * With no font files, an empty map gives init an empty set of font names and no paths.
     */
    override fun initialize(apiKey: String, jwtToken: String) = init(apiKey, jwtToken, emptyMap())

    /**
     * The map's keys become the font names passed to init, and the map itself, with values
     * stringified, the path map.
     */
    override fun initializeWithFontFiles(apiKey: String, jwtToken: String, fontFiles: ReadableMap) =
        init(apiKey, jwtToken, fontFiles.toStringMap())

    /** apiKey is the tag id; jwtToken the app's version. */
    private fun init(roktTagId: String, appVersion: String, fontFilePathMap: Map<String, String>) {
        // Marks the framework as ReactNative on both init paths below.
        Rokt.setFrameworkType(Rokt.SdkFrameworkType.ReactNative)
        val activity = reactApplicationContext.currentActivity
        // With no current activity, the application context is used instead, cast to Application.
        if (activity != null) {
            Rokt.init(roktTagId, appVersion, activity, fontFilePathMap.keys, fontFilePathMap)
        } else {
            Rokt.init(roktTagId, appVersion, reactApplicationContext.applicationContext as Application, fontFilePathMap.keys, fontFilePathMap)
        }
    }

    override fun setEnvironmentToProd() = Rokt.setEnvironment(Rokt.Environment.Prod)

    override fun setEnvironmentToStage() = Rokt.setEnvironment(Rokt.Environment.Stage)

    override fun setLoggingEnabled(enabled: Boolean) = Rokt.setLoggingEnabled(enabled)

    /** Hands the attributes to the last 2-step execute's engagement handler. */
    override fun setFulfillmentAttributes(attributes: ReadableMap) {
        // Does nothing until a 2-step execute's event callback has stored a handler.
        eventHandler?.setFulfillmentAttributes(attributes.toStringMap())
    }

    override fun purchaseFinalized(placementId: String, catalogItemId: String, success: Boolean) =
        Rokt.purchaseFinalized(placementId, catalogItemId, success)

    /**
     * The four execute entry points differ only in whether a config is passed and whether the
     * 2-step path is taken.
     */
    override fun execute(identifier: String, attributes: ReadableMap, callbacks: ReadableMap) =
        executeWith(identifier, attributes, callbacks, null, twoStep = false)

    override fun executeWithConfig(identifier: String, attributes: ReadableMap, callbacks: ReadableMap, config: ReadableMap) =
        executeWith(identifier, attributes, callbacks, config, twoStep = false)

    override fun execute2Step(identifier: String, attributes: ReadableMap, callbacks: ReadableMap) =
        executeWith(identifier, attributes, callbacks, null, twoStep = true)

    override fun execute2StepWithConfig(identifier: String, attributes: ReadableMap, callbacks: ReadableMap, config: ReadableMap) =
        executeWith(identifier, attributes, callbacks, config, twoStep = true)

    private fun executeWith(viewName: String, attributes: ReadableMap, callbacks: ReadableMap, config: ReadableMap?, twoStep: Boolean) {
        val emitter = JsCallbacks(callbacks)
        // Cancels the view's previous collector first, so re-executing a view never leaves two
        // collectors emitting the same events.
        eventJobs.remove(viewName)?.cancel()
        // Events are collected only when JS named an onEvent event; each RoktEvent is converted by
        // toMap before emitting.
        emitter.name("onEvent")?.let { eventName ->
            eventJobs[viewName] = scope.launch { Rokt.events(viewName).collect { emit(eventName, it.toMap()) } }
        }
        // A missing config gives a null RoktConfig, which is passed on as is.
        val roktConfig = config?.toRoktConfig()
        if (twoStep) {
            // The 2-step event callback stores the handler for setFulfillmentAttributes and emits
            // the type name, for example {event: "FirstPositiveEngagement"}, on the onEvent
            // channel.
            Rokt.execute2Step(viewName, attributes.toStringMap(), emitter, roktEventCallback = { type, handler ->
                eventHandler = handler
                emitter.name("onEvent")?.let { emit(it, Arguments.createMap().apply { putString("event", type.name) }) }
            }, config = roktConfig)
        } else {
            Rokt.execute(viewName, attributes.toStringMap(), emitter, config = roktConfig)
        }
    }

    /**
     * Adapts the JS callbacks map to RoktCallback: each callback emits only when JS supplied an
     * event name for its key.
     */
    private inner class JsCallbacks(private val callbacks: ReadableMap) : Rokt.RoktCallback {
        /**
         * Returns null when the key is missing, so send then emits nothing.
         */
        fun name(key: String): String? = if (callbacks.hasKey(key)) callbacks.getString(key) else null

        private fun send(key: String, body: WritableMap? = null) {
            name(key)?.let { emit(it, body) }
        }

        override fun onLoad() = send("onLoad")
        /**
         * The payload carries the reason's enum name, for example {reason: "NO_OFFERS"}.
         */
        override fun onUnload(reason: Rokt.UnloadReasons) = send("onUnload", Arguments.createMap().apply { putString("reason", reason.name) })
        override fun onShouldShowLoadingIndicator() = send("onShouldShowLoadingIndicator")
        override fun onShouldHideLoadingIndicator() = send("onShouldHideLoadingIndicator")
    }

    /**
     * Sends through React's device event channel; a null body emits the event with no payload.
     */
    private fun emit(eventName: String, body: WritableMap?) = reactApplicationContext.emitDeviceEvent(eventName, body)

    /**
     * Cancelling the scope stops every view's collector before the module is torn down.
     */
    override fun invalidate() {
        scope.cancel()
        super.invalidate()
    }

    /**
     * Every map carries the event class's simple name under "event". Placement events add
     * placementId (PlacementFailure only when its id is not null), OpenUrl adds url and
     * InitComplete adds status, while any other event carries only its name.
     */
    private fun RoktEvent.toMap(): WritableMap = Arguments.createMap().apply {
        putString("event", this@toMap.javaClass.simpleName)
        when (val event = this@toMap) {
            is RoktEvent.PlacementReady -> putString("placementId", event.id)
            is RoktEvent.PlacementInteractive -> putString("placementId", event.id)
            is RoktEvent.PlacementCompleted -> putString("placementId", event.id)
            is RoktEvent.PlacementClosed -> putString("placementId", event.id)
            is RoktEvent.PlacementFailure -> event.id?.let { putString("placementId", it) }
            is RoktEvent.OfferEngagement -> putString("placementId", event.id)
            is RoktEvent.PositiveEngagement -> putString("placementId", event.id)
            is RoktEvent.FirstPositiveEngagement -> putString("placementId", event.id)
            is RoktEvent.OpenUrl -> putString("url", event.url)
            is RoktEvent.InitComplete -> putBoolean("status", event.success)
            else -> Unit
        }
    }
}

/**
 * Every value goes through toString, so a JS number 3, which arrives as a Double, becomes "3.0".
 */
private fun ReadableMap.toStringMap(): Map<String, String> = toHashMap().mapValues { it.value.toString() }

/** {colorMode: "light"|"dark"|"system", edgeToEdgeDisplay: bool, cacheConfig: {cacheDurationInSeconds, cacheAttributes}} */
private fun ReadableMap.toRoktConfig(): RoktConfig = RoktConfig(
    colorMode = if (hasKey("colorMode")) getString("colorMode")?.let { mode ->
        RoktConfig.ColorMode.entries.firstOrNull { it.name.equals(mode, ignoreCase = true) }
    } else null,
    edgeToEdgeDisplay = if (hasKey("edgeToEdgeDisplay")) getBoolean("edgeToEdgeDisplay") else null,
    cacheConfig = if (hasKey("cacheConfig")) getMap("cacheConfig")?.let { cache ->
        CacheConfig(
            cacheDurationInSeconds = if (cache.hasKey("cacheDurationInSeconds")) cache.getDouble("cacheDurationInSeconds").toLong() else 5400L,
            cacheAttributes = if (cache.hasKey("cacheAttributes")) cache.getMap("cacheAttributes")?.toStringMap() else null,
        )
    } else null,
)
