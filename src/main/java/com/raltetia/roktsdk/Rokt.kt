/*
 * Exposes the SDK as a singleton whose methods forward to one shared RoktInternalImplementation,
 * so all state lives there. A host calls init with an activity or an application, then execute or
 * execute2Step for each view, and observes that view's events through events(viewName). Logging is
 * the one call that goes elsewhere, to RoktLegacy. The nested interfaces, enums and sealed types
 * are the callbacks and settings hosts pass in.
 */
package com.raltetia.roktsdk

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow

/**
 * The layout SDK's public entry point. Every call is handed to [RoktInternalImplementation]; the
 * nested types are the host-facing callbacks and settings.
 */
object Rokt {
    /**
     * Created with the object on first access; every public method shares this one instance.
     */
    internal val roktImplementation = RoktInternalImplementation()

    /**
     * JvmOverloads gives Java callers overloads that leave out the trailing defaulted parameters.
     */
    @JvmOverloads
    fun init(
        roktTagId: String,
        appVersion: String,
        activity: Activity,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: RoktInitCallback? = null,
    ) = roktImplementation.init(roktTagId, appVersion, activity, fontPostScriptNames, fontFilePathMap, callback)

    /**
     * The application variant also takes two optional version strings, which the activity variant
     * lacks, and passes them on to init.
     */
    @JvmOverloads
    fun init(
        roktTagId: String,
        appVersion: String,
        application: Application,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: RoktInitCallback? = null,
        mParticleSdkVersion: String? = null,
        mParticleKitVersion: String? = null,
    ) = roktImplementation.init(
        roktTagId, appVersion, application, fontPostScriptNames, fontFilePathMap, callback,
        mParticleSdkVersion, mParticleKitVersion,
    )

    /**
     * Every parameter but viewName is optional, and each is forwarded by name without change.
     */
    @JvmOverloads
    fun execute(
        viewName: String,
        attributes: Map<String, String>? = null,
        callback: RoktCallback? = null,
        placeholders: Map<String, WeakReference<Widget>>? = null,
        fontTypefaces: Map<String, WeakReference<Typeface>>? = null,
        config: RoktConfig? = null,
    ) = roktImplementation.execute(
        viewName = viewName,
        attributes = attributes,
        callback = callback,
        placeholders = placeholders,
        fontTypefaces = fontTypefaces,
        config = config,
    )

    /**
     * Unlike execute, callback and roktEventCallback are required here.
     */
    @JvmOverloads
    fun execute2Step(
        viewName: String,
        attributes: Map<String, String>? = null,
        callback: RoktCallback,
        placeholders: Map<String, WeakReference<Widget>>? = null,
        roktEventCallback: RoktEventCallback,
        fontTypefaces: Map<String, WeakReference<Typeface>>? = null,
        config: RoktConfig? = null,
    ) = roktImplementation.execute2Step(viewName, attributes, callback, placeholders, roktEventCallback, fontTypefaces, config)

    /** The SDK's events for one view, while collected. */
    fun events(viewName: String): Flow<RoktEvent> = roktImplementation.events(viewName)

    /** Events that belong to no view (InitComplete). */
    fun globalEvents(): Flow<RoktEvent> = roktImplementation.events(isGlobal = true)

    /**
     * The three values are forwarded as given.
     */
    fun purchaseFinalized(placementId: String, catalogItemId: String, status: Boolean) =
        roktImplementation.purchaseFinalized(placementId, catalogItemId, status)

    /** Call before init: init reads the environment to pick the server. */
    fun setEnvironment(environment: Environment) = roktImplementation.setEnvironment(environment)

    /**
     * The React Native bridge sets ReactNative here on each of its init calls.
     */
    fun setFrameworkType(frameworkType: SdkFrameworkType) = roktImplementation.setFrameworkType(frameworkType)

    /**
     * Goes to RoktLegacy rather than the shared implementation.
     */
    fun setLoggingEnabled(enable: Boolean) = RoktLegacy.setLoggingEnabled(enable)

    fun close() = roktImplementation.close()

    /**
     * The events an execute reports to its host: load, unload with a reason, and showing or hiding
     * a loading indicator.
     */
    interface RoktCallback {
        fun onLoad()
        fun onUnload(reason: UnloadReasons)
        fun onShouldShowLoadingIndicator()
        fun onShouldHideLoadingIndicator()
    }

    fun interface RoktInitCallback {
        fun onInitComplete(success: Boolean)
    }

    /**
     * Gets the event type and a handler through which the host sends fulfillment attributes back.
     */
    fun interface RoktEventCallback {
        fun onEvent(eventType: RoktEventType, roktEventHandler: RoktEventHandler)
    }

    fun interface RoktEventHandler {
        fun setFulfillmentAttributes(attributes: Map<String, String>)
    }

    /**
     * With a single constant, onEvent only ever receives FirstPositiveEngagement.
     */
    enum class RoktEventType { FirstPositiveEngagement }

    enum class UnloadReasons {
        /**
         * from matches these names exactly, so renaming a constant changes which legacy reasons
         * map to it.
         */
        NO_OFFERS, FINISHED, TIMEOUT, NETWORK_ERROR, NO_WIDGET, INIT_FAILED, UNKNOWN, UNKNOWN_PLACEHOLDER;

        companion object {
            /** A legacy reason of the same name; any other name is UNKNOWN. */
            fun from(name: String): UnloadReasons = entries.firstOrNull { it.name == name } ?: UNKNOWN
        }
    }

    sealed class Environment {
        object Prod : Environment()
        object ProdDemo : Environment()
        object Stage : Environment()
        object Test : Environment()
        object TestDcui : Environment()
        /** A server of the host's choosing; url is the base URL and ends with "/". */
        class Custom(val url: String) : Environment()

        /**
         * Gives the class's simple name, for example "Prod" or "Custom"; a Custom url is not
         * included.
         */
        override fun toString(): String = this.javaClass.simpleName
    }

    /**
     * Sealed, so the framework must be one of the listed objects.
     */
    sealed interface SdkFrameworkType {
        object Android : SdkFrameworkType
        object Cordova : SdkFrameworkType
        object Flutter : SdkFrameworkType
        object ReactNative : SdkFrameworkType
        object Maui : SdkFrameworkType
    }
}

/** Per-execute display settings. */
data class RoktConfig(
    val colorMode: ColorMode? = null,
    val edgeToEdgeDisplay: Boolean? = null,
    val cacheConfig: CacheConfig? = null,
) {
    /**
     * The React Native bridge matches these names case-insensitively, so "dark" selects DARK and
     * an unknown string gives null.
     */
    enum class ColorMode { LIGHT, DARK, SYSTEM }
}

/** How long (seconds, 1..5400) an experience is cached, keyed by these attributes (all when null). */
data class CacheConfig(
    val cacheDurationInSeconds: Long = 5400L,
    val cacheAttributes: Map<String, String>? = null,
)
