package com.garsatia.core

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import com.garsatia.core.callback.GarsatiaCallback
import com.garsatia.core.callback.GarsatiaFailureCallback
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.DeviceId
import com.garsatia.core.model.ErrorMetadata
import com.garsatia.core.model.EventData
import com.garsatia.core.model.EventMeta
import com.garsatia.core.model.Events
import com.garsatia.core.model.Fingerprint
import com.garsatia.core.model.MobileError
import com.garsatia.core.model.Payload
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.repository.PasteSessionTrackingError
import com.garsatia.core.repository.SessionTrackingError
import com.garsatia.core.repository.FingerprintError
import com.garsatia.core.repository.PayloadError
import com.garsatia.core.repository.InitializationError
import com.garsatia.core.repository.RequestQueue
import com.garsatia.core.util.TextValidator
import com.garsatia.core.util.SdkUtils
import com.garsatia.core.di.components.SdkInitializer
import com.garsatia.core.repository.EventSink
import com.garsatia.core.util.coroutines.CoroutineContextSource
import com.garsatia.core.util.deviceid.DeviceIdComponent
import com.garsatia.core.util.deviceid.DeviceIdWrapper
import com.garsatia.core.util.fingerprint.FingerprintGenerator
import com.garsatia.core.util.logging.AppLogger
import com.garsatia.core.util.mutablesharedstate.SharedMutableState
import com.garsatia.core.util.payload.PayloadGenerator
import com.garsatia.core.util.permissions.PermissionChecker
import com.garsatia.core.util.ratelimit.ActionRegistry
import com.garsatia.core.util.rng.RandomNumbersGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.util.Date
import java.util.LinkedHashMap

/** The **GarsatiaSDK** class allows you to integrate the Garsatia Tracker SDK into your Android project. */
class GarsatiaSDK private constructor(private var application: Application?, private val apiKey: String){
    //region [ Companion ]

    companion object {
        /**
         * Get the instance of the Garsatia SDK, if one has been created.
         * @param callback Returns a GarsatiaCallback with the SDK [GarsatiaSDK] object if it has been created, 
         * else returns an error
         * @return The current GarsatiaSDK instance if it was previously created, else returns null and an error through the callback
         */
        @JvmOverloads
        fun getSharedInstance(callback: GarsatiaCallback<GarsatiaSDK>? = null) : GarsatiaSDK? {
            if (sharedInstance != null) {
                sharedInstance?.let { callback?.success(it) }
            } else {
                callback?.failure(GarsatiaError("Instance not first created using application"))
            }
            return sharedInstance
        }

        /**
         * Create an instance of the Garsatia SDK with an application context
         * @param application The activities application
         * @param apiKey a unique key to identify your product
         */
        @JvmOverloads
        @Synchronized
        fun createInstance(application: Application,
                           apiKey: String,
                           appVersion: String? = null,
                           myDeviceId: String? = null,
                           enableSharableDeviceId: Boolean?= false,
                           deviceIdSharingTimeout: Long? = 0L,
                           callback: GarsatiaCallback<GarsatiaSDK>
        ) { 
            // The instance is built and published on a background coroutine, so this returns
            // before initialisation finishes; callers must wait for the callback before using the
            // instance.
            sdkScope.launch {
                val instance = GarsatiaSDK(application, apiKey)
                val initialisedNow = instance.initialiseSdk(
                    application,
                    appVersion,
                    myDeviceId,
                    enableSharableDeviceId,
                    deviceIdSharingTimeout,
                )
                // initialiseSdk catches its own exceptions, so its result tells the two cases apart.
                if (initialisedNow) {
                    // Published only once initialised, so getSharedInstance never hands out an
                    // instance whose lateinit fields are not yet injected, or a failed one.
                    sharedInstance = instance
                    callback.success(instance)
                } else {
                    callback.failure(GarsatiaError("The Garsatia SDK could not be initialised"))
                }
            }
        }

        /**
         * This method cleans up the Garsatia SDK's resources.
         */
        @JvmStatic
        @JvmOverloads
        fun cleanup(callback: GarsatiaCallback<String>? = null): Unit? {
            // Read outside the lock, so a concurrent cleanup may already have cleared the
            // instance; the block below therefore checks it again.
            val instance = sharedInstance
            if(instance == null) {
                return callback?.failure(GarsatiaError("Instance was not first created using Application application"))
            }
            synchronized(this) {
                if (sharedInstance != null) {
                    // Clearing application makes reportError and trackPaste act as if there were
                    // no context after cleanup.
                    sharedInstance!!.application = null
                    sharedInstance!!.component = null
                    try {
                        // Cancelling the scope stops in-flight tracking jobs; later track calls do
                        // nothing because the scope becomes null.
                        sharedInstance!!.coroutineScope?.cancel()
                    } catch (e: Exception) {
                        AppLogger.warn(TAG, "Error cancelling scope")
                    }
                    sharedInstance!!.coroutineScope = null
                }
                // Reset happens even when the inner check found null, so the flags stay consistent
                // after concurrent cleanups.
                sharedInstance = null
                initialised = false
                return callback?.success("The Garsatia SDK resources were cleaned successfully")
            }
        }

        /**
         * The base URL of the SDK's server (e.g. "https://host/api/", ending in "/"). The host sets it before
         * createInstance; the SDK's requests fail while it is unset.
         */
        @JvmStatic
        @Volatile
        var serverUrl: String? = null

        /** The Garsatia SDK instance once created */
        @Volatile
        private var sharedInstance: GarsatiaSDK? = null

        /** Marks whether the Garsatia SDK instance has been initialised */
        private var initialised = false

        /**
         * canonicalName is null for local or anonymous classes, hence the fallback to simpleName.
         */
        private val TAG: String = GarsatiaSDK::class.java.canonicalName
            ?: GarsatiaSDK::class.java.simpleName
        /**
         * SupervisorJob keeps one failed creation from cancelling the scope for later
         * createInstance calls.
         */
        private val sdkScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        private val sharedState = SharedMutableState(null)
    }

    //endregion
    //region [ Properties ]
    
    /** Returns the initialised deviceId for the Garsatia SharedInstance */
    private var cachedDeviceId: String? = null
    /**
     * These lateinit fields are filled by createComponent through
     * activityComponent.initialize(this); touching any before that throws.
     */
    internal lateinit var fingerprintRequest: RequestQueue
    internal lateinit var eventTracker: EventSink
    internal lateinit var deviceIdWrapper: DeviceIdWrapper
    internal lateinit var coroutineContextProvider: CoroutineContextSource
    internal lateinit var rateLimit: ActionRegistry
    internal lateinit var payloadGenerator: PayloadGenerator
    internal lateinit var randomNumbersGenerator: RandomNumbersGenerator
    internal lateinit var fingerprintGenerator: FingerprintGenerator
    internal lateinit var permissionsManager: PermissionChecker

    /** Stores the sessionId. An empty value or "0" is replaced by a newly generated sessionId. */
    private var sessionId: String? = null
        private set(value) {
            // Needs payloadGenerator, so assigning a blank or "0" value before injection throws.
            field = if (value.isNullOrBlank() || value == "0") payloadGenerator.generateSessionId() else value
        }

    /** Stores the attributed appVersion */
    private var appVersion: String = ""
        private set(value) {
            // Invalid text is stored as an empty string rather than rejected.
            field = if (TextValidator.INSTANCE.isValidText(value)) value else ""
        }

    /** Store the current order Id if available. */
    private var orderId: String? = null

    private var customerId: String? = null

    /**
     * TempCustomerId identifies customers who haven't yet registered for an Account/Login/Membership to your Service.
     * An empty value or "0" is replaced by a generated one.
     */
    var tempCustomerId: String? = null
        set(value) {
            // A blank or "0" value is replaced by ten random digits turned into a string, so
            // reading back does not return what was set.
            field = if (value.isNullOrBlank() || value == "0") SdkUtils.digitsToString(
                randomNumbersGenerator.generateRandomBytes(10)
            ) else value
        }

    /** Get the customer ID if available. */
    fun getCustomerId() = customerId

    /** 
     * Set CustomerId to identify logged in customers
     */
    fun setCustomerId(value: String?) {
        // The raw value is reported before normalisation, including blank or "0" values that are
        // then stored as null.
        eventTracker.reportMessage(value);
        // Blank and "0" both mean no customer and are stored as null.
        customerId = if (value.isNullOrBlank() || value == "0") null else value
    }

    /** Store the current order Id if available. */
    fun getOrderId() = orderId

    /** Clears the current orderId */
    private fun clearOrderId() = setOrderId(null)

    /**
     * Set OrderId to indicate when a customer has successfully placed an order
     */
    fun setOrderId(value: String?) {
        // Blank and "0" clear the order rather than storing a placeholder.
        orderId = if (value.isNullOrBlank() || value == "0") null else value
    }

    /** Returns the device id of the initialised Garsatia instance as a string. */
    fun getDeviceId(): String? {
        // cachedDeviceId is never assigned here, so this falls through to the wrapper's stored
        // value.
        return cachedDeviceId ?: deviceIdWrapper.getDeviceId()
    }

    /** Returns a device id if one has already been initialised or defaults to "0" */
    private fun getDeviceIdOrZero() = getDeviceId() ?: "0"

    //endregion
    //region [ Initialisation ]
    
    private suspend fun initialiseSdk(application: Application,
                                      appVersion: String?,
                                      myDeviceId: String?,
                                      enableSharableDeviceId: Boolean?,
                                      deviceIdSharingTimeout: Long?
    ): Boolean {
        try {
            // Logging is switched off before anything else so initialisation steps stay quiet.
            AppLogger.enableLogging(false)
            // Must come first: it injects every lateinit dependency used by the steps below.
            component = createComponent(application)
            // Built from the injected context source, so it can only be created after the
            // component exists.
            coroutineScope = CoroutineScope(SupervisorJob() + coroutineContextProvider.getContext())
            this.appVersion = ( appVersion ?: "" )
            // Registers the fingerprint action with the rate limiter before any trackFingerprint
            // call can emit to it.
            startFingerprintEmitter()
            val components = deviceIdWrapper.getComponents(application, enableSharableDeviceId)
            // Awaited here, unlike the two launches that follow, which run on coroutineScope
            // without being awaited.
            initialiseDeviceId(
                application,
                components,
                myDeviceId,
                enableSharableDeviceId,
                deviceIdSharingTimeout
            )
            // Launched, not awaited, so initialised can become true before the device id is
            // resolved and stored.
            unblockDeviceId(
                application,
                components,
                myDeviceId,
                enableSharableDeviceId,
                deviceIdSharingTimeout
            )
            // Goes through the setter, which also treats a blank result as needing a new id.
            this.sessionId = payloadGenerator.generateSessionId()
            sendSharingPackages(application, customerId, enableSharableDeviceId, components )            
            // Only reached when every step above succeeded; any exception leaves initialised
            // false.
            initialised = true
            return true
        } catch (e: Exception) {
            AppLogger.debug(TAG, "***Debug error in GarsatiaSDK initialise ${e.message}")
            // Errors are reported with no callback here; createInstance hands the caller a
            // failure from the result.
            reportError(
                GarsatiaError(e.message),
                InitializationError.INSTANCE.toErrorMetadata(),
                null
            )
            return false
        }
    }

    private fun createComponent(application: Application): SdkInitializer {
        val activityComponent = SdkInitializer.createInitializer(
            application,
            apiKey,
        )
        // Gives the component this instance to inject its lateinit fields into.
        activityComponent.initialize(this)
        return activityComponent
    }

    private var component: SdkInitializer? = null
    //endregion

    //region [ Sharing Kit ]
    private suspend fun initialiseDeviceId(application: Application, components: List<DeviceIdComponent>?, myDeviceId: String? = null, enableSharableDeviceId: Boolean?= false, deviceIdSharingTimeout: Long? = 0L) {  
        this.deviceIdWrapper.initialise(
            application, 
            randomNumbersGenerator,
            permissionsManager,
            components, 
            myDeviceId, 
            enableSharableDeviceId, 
            deviceIdSharingTimeout
        )
    }

    /** Send sharing packages */
    private fun sendSharingPackages(
        context: Context?,
        customerIdValue: String?,
        enableSharableDeviceId: Boolean?= false,
        components: List<DeviceIdComponent>?)  = 
        coroutineScope?.launch {
            try {
                AppLogger.debug(TAG, "***Debug starting to send sharing packages to the server")
                deviceIdWrapper.sendSharingPackages(
                    context, 
                    components, 
                    enableSharableDeviceId,
                    customerIdValue
                ) { kit ->
                    eventTracker.sendSharedPackages(kit, null) 
                }
            } catch(error: Exception) {
                // Rethrows only when the job was cancelled; other failures are dropped silently.
                coroutineContext.ensureActive()
            }
        }
    
    /** Unblocks the device id */
    private fun unblockDeviceId(
        context: Context?,
        components: List<DeviceIdComponent>?,
        myDeviceId: String? = null,
        enableSharableDeviceId: Boolean?= false,
        deviceIdSharingTimeout: Long? = 0L
    )  = 
        coroutineScope?.launch {
            try {
                val fromDevice = deviceIdWrapper.resolveDeviceId(
                    context, 
                    myDeviceId, 
                    components ?: listOf(), 
                    enableSharableDeviceId,
                    deviceIdSharingTimeout
                )
                AppLogger.debug(TAG, "***Debug unblocking path fromDevice = $fromDevice")
                // Only a non-null resolved id is stored; a null result leaves any earlier stored
                // id in place.
                fromDevice?.let { DeviceId.store(it) }
            } catch (e: Exception) {
                // Rethrows cancellation so the coroutine ends; other resolution failures are
                // ignored.
                coroutineContext.ensureActive()
            }
        }    
    //endregion

    //region [ Fingerprint ]
    private var coroutineScope: CoroutineScope? = null
    
    // Suspend Functions
    private suspend fun fetchFingerprint (callback: GarsatiaCallback<Fingerprint>?) {
        try {
            val fingerprint = fingerprintGenerator.generateFingerprint(1500L)
            callback?.success(fingerprint)
        } catch (e: Exception) {
            // Generation failures are turned into a GarsatiaError rather than propagated to the
            // caller.
            callback?.failure(GarsatiaError(e.message))
        }
    }

    private suspend fun sendFingerprintEvent(callback: GarsatiaRequestCallback?) {
        try {
            val payload = payloadGenerator.generate(
                "6.1.0-ravelinandroid",
                appVersion,
                getDeviceIdOrZero(),
                customerId,
                tempCustomerId,
                object : GarsatiaFailureCallback<Payload>() {
                    // Payload-building failures are reported, but the fingerprint is still fetched
                    // and sent afterwards.
                    override fun failure(error: GarsatiaError) {
                        reportError (
                            error,
                            PayloadError.INSTANCE.toErrorMetadata(),
                            callback
                        )
                    }
                }
            )
            // Send the payload once the fingerprint has been generated
            fetchFingerprint(object : GarsatiaCallback<Fingerprint>() {
                override fun success(result: Fingerprint?) {
                    // The fingerprint is attached after the payload is built, so the request
                    // carries both.
                    payload.fingerprint = result
                    fingerprintRequest.prepareRequest(Events(arrayOf(payload)), null, null, null).addCallback(callback)
                }

                override fun failure(error: GarsatiaError) {
                    reportError(error, FingerprintError.INSTANCE.toErrorMetadata(), callback)
                }
            })
        } catch (e: Exception) {
            reportError(
                GarsatiaError(e.message),
                FingerprintError.INSTANCE.toErrorMetadata(),
                callback
            )
        }
    }

    // Registers the rate-limited emitter that sends fingerprint events
    private fun startFingerprintEmitter() {
        suspend fun trackFingerprintAction(callback: GarsatiaRequestCallback?) = sendFingerprintEvent(callback)
        // The name must match the one used in getActionFlow, or trackFingerprint finds no emitter and
        // silently does nothing.
        rateLimit.registerAction("fingerprint emitter") { callback -> trackFingerprintAction(callback) }
    }

    /**
     * Requests a fingerprint event through the rate-limited fingerprint emitter
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackFingerprint(callback: GarsatiaRequestCallback? = null) {
        // A null scope, before initialisation or after cleanup, means no event and no callback at
        // all.
        coroutineScope?.launch {
            try {
                // The registry decides when the emitted action actually runs, so the callback may
                // fire later or not at all.
                rateLimit.getActionFlow("fingerprint emitter")?.emit(ActionRegistry.CallbackHolder.TrackFingerprint(callback))
            } catch (e: Exception) {
                // A cancelled scope rethrows here instead of reporting the cancellation as an
                // error.
                coroutineContext.ensureActive()
                reportError(
                    GarsatiaError(e.message),
                    FingerprintError.INSTANCE.toErrorMetadata(),
                    callback
                )
            }
        }
    }
    //endregion

    //region [Tracking]
    
    /**
     * This indicates a page has been loaded
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param payload additional payload.
     * Custom event data can also be included in the payload, for example any custom parameters that can help with fraud detection.
     * @param callback a callback with a GarsatiaRequestStatus object or an GarsatiaError
     */
    @JvmOverloads
    fun trackPage (pageTitle: String, payload: LinkedHashMap<String, Any?>? = null, callback: GarsatiaRequestCallback? = null) { 
        sendTrackedEvent("track", "PAGE_LOADED", payload, pageTitle = pageTitle, callback = callback)
    }


    /**
     * This tracks a custom event type
     * @param eventType `EventType` this is a required value
     * @param pageTitle this is an optional value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param payload additional payload.
     * Custom event data can also be included in the payload, for example any custom parameters that can help with fraud detection.
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackEvent (eventType: String, pageTitle: String? = null, payload: LinkedHashMap<String, Any?>? = null, callback: GarsatiaRequestCallback? = null) {
        sendTrackedEvent("track", eventType, payload,  pageTitle, callback = callback)
    }


    /**
     * Tracks when a user logs into your application
     * @param customerId `customerId` this is an optional value.
     * Provide a customerId to preconfigure to know who the target customer is.
     * @param pageTitle this is an optional value.
     * @param payload additional payload.
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackLogIn  (customerId: String?, pageTitle: String? = null, payload: LinkedHashMap<String, Any?>? = null, callback: GarsatiaRequestCallback? = null) {
        // The customer id is updated before the event is built, so the LOGIN payload carries the
        // new value.
        setCustomerId(customerId)
        sendTrackedEvent("track", "LOGIN", payload, pageTitle = pageTitle, callback = callback)
    }

    /**
     * Tracks when a user logs-out from your application
     * @param pageTitle this is an optional value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param payload additional payload.
     * Custom event data can also be included in the payload, for example any custom parameters that can help with fraud detection.
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackLogOut (pageTitle: String? = null, payload: LinkedHashMap<String, Any?>? = null, callback: GarsatiaRequestCallback? = null) {
        // The order id is cleared only after the logout events are handed to the tracker.
        sendTrackedEvent("track", "LOGOUT", payload, pageTitle = pageTitle, onEventSent = { clearOrderId() }, callback = callback)
    }



    /**
     * This is an optional method to track when a user views content on the page
     * @param contentType `ContentType` (optional) eg: text, image etc
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackViewContent(pageTitle: String, contentType: String? = null, callback: GarsatiaRequestCallback? = null) {
        sendTrackedEvent("track", "VIEW_CONTENT", linkedMapOf( "contentType" to contentType), pageTitle = pageTitle, callback = callback)
    }


    /**
     * This is an optional method to use when a user changes a language.
     * The event is only sent for a valid language code.
     * @param language `language` code eg: language = "en" //English
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     * @return Unit if the event was sent, else null
     */
    @JvmOverloads
    fun trackLanguageChange(pageTitle: String, language: String?, callback: GarsatiaRequestCallback? = null): Unit? {
        // Accepts a two-letter code with an optional two-letter region, e.g. "en" or "en-GB";
        // anything else sends nothing and returns null.
        if(language?.matches("^[a-zA-Z]{2}(-[a-zA-Z]{2})?$".toRegex()) == true) {
            sendTrackedEvent("track", "LANGUAGE_CHANGED", linkedMapOf( "language" to language), pageTitle = pageTitle, callback = callback)
            return Unit
        }
        return null
    }

    /**
     * This is an optional method to use when a users customerCurrency selection changes.
     * The event is only sent for a valid three-letter currency code.
     * @param currency `currency` three-letter code eg: currency = "GBP"
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     * @return Unit if the event was sent, else null
     */
    @JvmOverloads
    fun trackCurrencyChange(pageTitle: String, currency: String?, callback: GarsatiaRequestCallback? = null): Unit? {
        // Only three letters of either case pass, e.g. "GBP" or "gbp"; "GB1" returns null without
        // sending.
        if(currency?.matches("^[a-zA-Z]{3}$".toRegex()) == true) {
            sendTrackedEvent("track", "CURRENCY_CHANGED", linkedMapOf( "currency" to currency), pageTitle = pageTitle, callback = callback)
            return Unit
        }
        return null
    }

    /**
     * This is an optional method to track when a user has searched for something on the page
     * @param searchValue `searchValue` value
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackSearch(pageTitle: String, searchValue: String? = null, callback: GarsatiaRequestCallback? = null) {
        sendTrackedEvent("track", "SEARCH", linkedMapOf( "searchValue" to searchValue), pageTitle = pageTitle, callback = callback)
    }

    /**
     * This is an optional method to track when a user has added something to their wishlist
     * @param itemName represents the name of the item added to the wishlist
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackAddToWishlist(pageTitle: String, itemName: String? = null, callback: GarsatiaRequestCallback? = null) {
        sendTrackedEvent("track", "ADD_TO_WISHLIST",  linkedMapOf( "itemName" to itemName), pageTitle = pageTitle, callback = callback)
    }

    /**
     * This is an optional method to track when a user has removed something from their wishlist
     * @param itemName represents the name of the item to be removed from the wishlist
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackRemoveFromWishlist(pageTitle: String, itemName: String? = null, callback: GarsatiaRequestCallback? = null) {
        sendTrackedEvent("track", "REMOVE_FROM_WISHLIST",  linkedMapOf( "itemName" to itemName), pageTitle = pageTitle, callback = callback)
    }


    /**
     * This is an optional method to track when a user changes an option, eg: a dropdown
     * @param option the option that changed
     * @param optionValue (optional) the option selected
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackSelectOption(pageTitle: String, option: String? = null, optionValue: String? = null, callback: GarsatiaRequestCallback? = null) {
        sendTrackedEvent("track", "SELECT_OPTION",  linkedMapOf( "option" to option, "optionValue" to optionValue ), pageTitle = pageTitle, callback = callback)
    }

    /**
     * This is an optional method to track when a user adds something to their shopping cart
     * @param itemName name of the item added to the cart
     * @param quantity quantity of the item added to the cart
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackAddToCart(pageTitle: String, itemName: String? = null, quantity: Int? = 0, callback: GarsatiaRequestCallback? = null) {
        sendTrackedEvent("track", "ADD_TO_CART", linkedMapOf( "itemName" to itemName, "quantity" to quantity), pageTitle = pageTitle, callback = callback)
    }

    /**
     * This is an optional method to track when a user removes something from their shopping cart
     * @param itemName name of the item to be removed from the cart
     * @param quantity quantity of the item to be removed from the cart
     * @param pageTitle this is a required value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackRemoveFromCart(pageTitle: String, itemName: String? = null, quantity: Int? = 0, callback: GarsatiaRequestCallback? = null) {
        sendTrackedEvent("track", "REMOVE_FROM_CART", linkedMapOf( "itemName" to itemName, "quantity" to quantity), pageTitle = pageTitle, callback = callback)
    }

    /**
     * Tracks a paste when the text on the clipboard matches the given value
     * @param pageTitle this is an optional value.
     * The Garsatia SDK does not capture page titles automatically so it is up to the developer to capture the page title wherever necessary
     * @param value text representing the item that was pasted.
     * @param callback a callback with a GarsatiaRequestStatus object indicating success, or an error callback with an error object.
     */
    @JvmOverloads
    fun trackPaste (pageTitle: String? = null, value: String, callback: GarsatiaRequestCallback? = null) {
        val metaData = PasteSessionTrackingError.INSTANCE.toErrorMetadata()
        try {
            // application is null after cleanup, so the clipboard lookup yields null and the MIME
            // check below reports an error.
            val clipboardManager = application?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val mimeType = clipboardManager?.primaryClipDescription?.getMimeType(0)
            // Only the first MIME type of the clip is checked, so a clip of other content is
            // reported as the wrong type.
            val allowedMimeTypes = listOf("text/plain", "text/html")
            if (!allowedMimeTypes.contains(mimeType)) {
                reportError(GarsatiaError(application?.getString(R.string.track_paste_wrong_clip_mime_type)), metaData, callback)
                return
            }
            val clipboard = clipboardManager?.primaryClip
            if (clipboard == null) {
                reportError(GarsatiaError(application?.getString(R.string.track_paste_clip_data_null)), metaData, callback)
                return
            }
            // Only the first clip item is compared against the value.
            val pastedItem = clipboard.getItemAt(0)
            if (pastedItem == null) {
                reportError(GarsatiaError(application?.getString(R.string.track_paste_item_null)), metaData, callback)
                return
            }
            val pastedText = pastedItem.text
            if (pastedText == null) {
                reportError(GarsatiaError(application?.getString(R.string.track_paste_pasted_text_null)), metaData, callback)
                return
            }
            // The event is sent only when the clipboard text equals the value exactly, case
            // included.
            if (pastedText.toString() != value) {
                reportError(GarsatiaError(application?.getString(R.string.track_paste_negative)), metaData, callback)
                return
            }
            val payload = SdkUtils.pastePayload(value)
            // Unlike the other track calls, the event type here is "paste" rather than "track".
            sendTrackedEvent("paste", "PASTE", payload,  pageTitle, callback = callback)
        } catch (e: Exception) {
            reportError(GarsatiaError(e.message), metaData, callback)
        }
    }

    // Private handling
    private fun sendTrackedEvent(
        eventType: String, 
        eventName: String,
        eventProperties: LinkedHashMap<String, Any?>?,
        pageTitle: String?,
        onEventSent: (() -> Unit)? = null,
        callback: GarsatiaRequestCallback?
    ) = 
    coroutineScope?.launch {
        // Runs on the SDK scope; the events are built at the moment the coroutine runs, not when
        // the track call was made.
        try {
            val events = buildEvents(
                eventType,
                eventName,
                eventProperties,
                pageTitle
            )

            // Customer id, order id and session id are read when the events are built, so a later
            // change does not affect events already sent.
            val requestFuture = eventTracker.sendEvents(events, callback)
            // Runs right after sendEvents returns, which may be before the request completes.
            onEventSent?.invoke()
            requestFuture
        } catch (ex: Exception) {
            // Cancellation from cleanup is rethrown rather than reported as a tracking error.
            coroutineContext.ensureActive()
            reportError(
                GarsatiaError(ex.message),
                SessionTrackingError.INSTANCE.toErrorMetadata(),
                callback
            )
        }
    }

    private fun buildEvents(eventType: String, eventName: String, eventProperties: LinkedHashMap<String, Any?>?, pageTitle: String?): Events {
        // clientTime is taken when the payload is built, on the coroutine, in epoch milliseconds.
        val date = Date()
        val payload = payloadGenerator.generate(
            "6.1.0-ravelinandroid",
            appVersion,
            getDeviceIdOrZero(),
            customerId,
            tempCustomerId,
            object : GarsatiaFailureCallback<Payload>() {
                override fun failure(error: GarsatiaError) {
                    reportError(
                        error,
                        PayloadError.INSTANCE.toErrorMetadata(),
                        null
                    )
                }
            }
        )
        payload.eventType = eventType
        payload.eventData = 
            EventData(
                name = eventName,
                properties = eventProperties
            )
        // The order id is attached to every event until it is cleared by a blank value or a
        // logout.
        payload.orderId = orderId
        payload.eventMeta = 
            EventMeta(
                platform = "android",
                debug = payload.debug,
                sessionId = sessionId,
                path = pageTitle,
                clientTime = date.time
            )
        // Each call wraps exactly one payload in the Events array.
        return Events(arrayOf(payload))
    }
    
    //endregion

    //region [Error]

    private fun reportError(
        exceptionMessage: GarsatiaError,
        sdkError: ErrorMetadata?,
        callback: GarsatiaRequestCallback?
    ) {
        // With no application, as after cleanup, nothing is reported to the server, but the
        // callback still gets the failure.
        application?.apply {
            // Init can fail before injection, so the wrapper is checked like the tracker below.
            if (this@GarsatiaSDK::deviceIdWrapper.isInitialized) deviceIdWrapper.updateContext(applicationContext)
            val mobileError = MobileError(
                timestamp = System.currentTimeMillis(),
                level = "",
                mobileCategory = "mobile-report",
                exceptionInfo = exceptionMessage.message,
                sdkError = sdkError
            )
            // Guards against errors raised before createComponent has injected the event tracker.
            if(this@GarsatiaSDK::eventTracker.isInitialized) {
                eventTracker.reportError(mobileError)
            }
        }
        // Always invoked, with or without an application, so callers learn of the failure either
        // way.
        callback?.failure(exceptionMessage)
    }

    //endregion
}
