package com.raltetia.roktsdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import com.raltetia.roktsdk.internal.di.singleton.ApplicationComponent
import com.raltetia.roktsdk.internal.widget.RoktImplementation
import java.lang.ref.WeakReference
import app.domain.model.ExperienceModel
import kotlin.reflect.KFunction1
import androidx.annotation.Keep
import app.domain.model.InitModel

/**
 * Single process-wide entry point; every public call forwards to the one shared
 * roktImplementation, so its state is shared by all callers until close resets it.
 */
@Keep
object RoktLegacy {
    /**
     * The implementation may hold an Application or Activity passed to init, which the lint check
     * flags when stored in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    internal val roktImplementation = RoktImplementation()

    /**
     * Null until the implementation has built its component, so internal callers must handle a
     * missing graph before init.
     */
    internal val appComponent: ApplicationComponent? get() = roktImplementation.appComponent
    internal val debugLogsEnabled get() = roktImplementation.debugLogsEnabled

    /**
     * Delegates the success lookup for a given executeId to the shared implementation.
     */
    internal fun isExecuteSuccess(executeId: String) =
        roktImplementation.isExecuteSuccess(executeId)

    /**
     * Links Rokt account with the mobile app and triggers the download of initial configuration.<br></br><br></br>
     *
     * This methods initialises SDK with given application.
     *
     * @param roktTagId Your account ID that has been provisioned for you by Rokt.
     * @param appVersion Version of your app.
     * @param application the global [Application] singleton used to access private shared preferences
     *
     *
     * @see .execute
     */
    @Keep
    fun init(
        roktTagId: String,
        appVersion: String,
        application: Application,
        initModel: InitModel? = null,
    ) = roktImplementation.init(roktTagId, appVersion, application, initModel)

    /**
     * Links Rokt account with the mobile app and triggers the download of initial configuration.<br></br><br></br>
     *
     * This methods initialises SDK with given application.
     *
     * @param roktTagId Your account ID that has been provisioned for you by Rokt.
     * @param appVersion Version of your app.
     * @param activity the global [Activity] instance used to access private shared preferences
     *
     *
     * @see .execute
     */
    @Keep
    fun init(
        roktTagId: String,
        appVersion: String,
        activity: Activity,
        initModel: InitModel? = null,
    ) = roktImplementation.init(roktTagId, appVersion, activity, initModel)

    /**
     * Sets the environment the SDK works against.
     * @param environment Environment to use
     */
    @Keep
    fun setEnvironment(environment: Environment) = roktImplementation.setEnvironment(environment)

    /**
     * Sets an sdk ID on the SDK so we can differentiate requests based on the sdk type being used
     * @param sdkFrameworkType Unique ID for the sdk framework type used by the customer
     */
    @Keep
    fun setFrameworkType(sdkFrameworkType: SdkFrameworkType) {
        // Forwards the framework type so later requests can be told apart by SDK type.
        roktImplementation.setFrameworkType(sdkFrameworkType)
    }

    /**
     * Allows toggling of debug logging and warnings from the SDK.
     */
    @Keep
    fun setLoggingEnabled(enable: Boolean) = roktImplementation.setLoggingEnabled(enable)

    /**
     * Resets the internal state of the SDK.
     */
    @Keep
    fun close() = roktImplementation.close()

    /**
     * JvmOverloads emits Java overloads that drop trailing defaulted parameters; callback has no
     * default, so every overload still takes viewName, attributes and callback in that order.
     */
    @Keep
    @JvmOverloads
    fun execute(
        viewName: String,
        attributes: Map<String, String>? = null,
        callback: RoktLegacyCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>? = null,
        experienceModel: ExperienceModel? = null,
    ) {
        // Passes experienceModel by name and leaves the event-callback slot to its default, which
        // is what separates this path from execute2Step.
        roktImplementation.execute(viewName, attributes, callback, placeholders, experienceModel = experienceModel)
    }

    /**
     * Same as execute but also forwards roktEventCallback, which has no default and so appears in
     * every generated Java overload.
     */
    @Keep
    @JvmOverloads
    fun execute2Step(
        viewName: String,
        attributes: Map<String, String>? = null,
        callback: RoktLegacyCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>? = null,
        roktEventCallback: RoktLegacyEventCallback,
        experienceModel: ExperienceModel? = null,
    ) {
        // Arguments are positional here, so their order must match the implementation's execute
        // signature.
        roktImplementation.execute(
            viewName,
            attributes,
            callback,
            placeholders,
            roktEventCallback,
            experienceModel,
        )
    }

    /**
     * Callers must implement every member; none has a body here.
     */
    @Keep
    @Suppress("EmptyFunctionBlock")
    interface RoktLegacyCallback {
        /**
         *  As soon as we can tell a placement with given identifier exists on a page this event is called.
         *
         * In case a placement exists on a page it's identifier should be given to [WidgetLegacy]
         * It is advised to exclude views with given compatible identifier from accessibility service,
         * until [onLoad] is called.
         */
        @Keep
        fun onPlacementInteractive(id: String)

        /**
         *  Called as soon as placement with given identifier is ready to be rendered.
         *
         *  It's UI will not be displayed until SDK is signalled to show it using
         *  method [WidgetLegacy.sendOpenOverlaySignal]
         */
        @Keep
        fun onPlacementReady(id: String)

        /**
         * Called when a placement is considered completed and no more changes will happen
         */
        @Keep
        fun onPlacementCompleted(id: String)

        /**
         *  Called when a loading indicator should be shown.
         */
        @Keep
        fun onShouldShowLoadingIndicator()

        /**
         * Called when a loading indicator should be hidden.
         */
        @Keep
        fun onShouldHideLoadingIndicator()

        /**
         * Undocumented here; the onPlacementInteractive doc uses this call as the point to stop
         * excluding placement views from accessibility.
         */
        @Keep
        fun onLoad()

        /**
         * ⚠️ ***Use [onPlacementCompleted] and [onPlacementFailure] instead.***
         */
        @Keep
        fun onUnload(reason: UnloadReasons)

        /**
         *  Called when placement with given identifier was closed.
         *
         * It's UI is already hidden at this point.
         */
        @Keep
        fun onPlacementClosed(id: String)

        /**
         *  Called when there is a placement failure.
         *
         * It's UI is already hidden at this point.
         */
        @Keep
        fun onPlacementFailure(id: String? = null)

        /**
         *  A first positive engagement has been made by the user
         */
        @Keep
        fun onFirstPositiveEngagement(id: String, roktEventHandler: RoktLegacyEventHandler)

        /**
         *  A followup positive engagement has been made by the user
         */
        @Keep
        fun onPositiveEngagement(id: String)

        /**
         *  An engagement has been made by the user
         */
        @Keep
        fun onOfferEngagement(id: String)
    }

    /**
     * Legacy reasons passed to the deprecated onUnload; constant names are part of the public API,
     * so renaming breaks callers.
     */
    @Keep
    enum class UnloadReasons {
        NO_OFFERS,
        FINISHED,
        TIMEOUT,
        NETWORK_ERROR,
        NO_WIDGET,
        INIT_FAILED,
        UNKNOWN,
    }

    /**
     * Only FirstPositiveEngagement exists, so every onEvent call carries a handler that
     * setFulfillmentAttributes applies to.
     */
    @Keep
    @Suppress("EmptyFunctionBlock")
    interface RoktLegacyEventCallback {
        /**
         * A Rokt event has occurred
         * The handler function is only applicable for [RoktLegacyEventType.FirstPositiveEngagement]
         */
        @Keep
        fun onEvent(eventType: RoktLegacyEventType, roktEventHandler: RoktLegacyEventHandler)
    }

    /**
     * The internal constructor means only the SDK can create handlers; apps only receive them
     * through callbacks.
     */
    @Keep
    class RoktLegacyEventHandler internal constructor(private val eventSender: KFunction1<Map<String, String>, Unit>) {
        /**
         * Sets the fulfillment attributes to be sent to the Rokt order payload
         */
        @Keep
        fun setFulfillmentAttributes(attributes: Map<String, String>) {
            // Each call sends the given map straight away through the wrapped function.
            eventSender(attributes)
        }
    }

    /**
     * Custom carries its own base url; the other cases are fixed singletons.
     */
    @Keep
    sealed class Environment {
        @Keep
        object Prod : Environment()

        @Keep
        object ProdDemo : Environment()

        @Keep
        object Test : Environment()

        @Keep
        object Stage : Environment()

        @Keep
        class Custom(
            val url: String,
        ) : Environment()

        /**
         * Yields the class's simple name, such as "Prod" or "Custom"; the url of Custom is not
         * included.
         */
        override fun toString(): String = this.javaClass.simpleName
    }

    @Keep
    enum class RoktLegacyEventType {
        FirstPositiveEngagement,
    }

    @Keep
    sealed interface SdkFrameworkType {
        @Keep
        object Cordova : SdkFrameworkType

        @Keep
        object Android : SdkFrameworkType

        @Keep
        object ReactNative : SdkFrameworkType

        @Keep
        object Maui : SdkFrameworkType

        @Keep
        object Flutter : SdkFrameworkType
    }
}
