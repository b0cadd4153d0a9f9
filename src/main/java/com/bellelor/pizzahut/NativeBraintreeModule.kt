/*
 * Connects JavaScript payment calls to Braintree's PayPal and Venmo flows on Android and answers
 * each call through a React Native promise. An initiate call saves the promise and the current
 * activity, builds a BraintreeClient from the client token and collects device data. Only when
 * that data parses as a non-empty JSON object does it create the PayPal or Venmo client, launch
 * the auth request and save the launch result in PendingRequestStore. When the app comes back
 * through onNewIntent or onHostResume, handleReturnToApp reads each stored launch, turns the
 * return into a nonce and resolves or rejects the saved promise. The promise, device data and
 * clients are single fields, so a later initiate call replaces what an earlier flow will settle.
 */
package com.bellelor.pizzahut

import datacollector.DataCollectorClient
import datacollector.DataCollectorRequest
import datacollector.DataCollectorResult
import paypal.PayPalAccountNonce
import paypal.PayPalAuthRequest
import paypal.PayPalClient
import paypal.PayPalLaunchResult
import paypal.PayPalLauncher
import paypal.PayPalNonceResult
import paypal.PayPalReturnResult
import venmo.VenmoAccountNonce
import venmo.VenmoAuthRequest
import venmo.VenmoClient
import venmo.VenmoLaunchResult
import venmo.VenmoLauncher
import venmo.VenmoNonceResult
import venmo.VenmoReturnResult
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.core.BraintreeClient
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.nativemodules.NativeBraintreeSpec
import payments.ErrorBuilder
import payments.ErrorCode
import payments.ErrorDomain
import payments.PayPalRequestFactory
import payments.PendingRequestStore
import payments.PromiseHandlers
import payments.VenmoRequestFactory
import org.json.JSONObject

class NativeBraintreeModule(reactContext: ReactApplicationContext) :
    NativeBraintreeSpec(reactContext), ActivityEventListener, LifecycleEventListener {

    /**
     * Written by the device-data callback of the flow that ran last and read again when the nonce
     * arrives; both nonce handlers reject instead of resolving while it is null.
     */
    private var deviceData: String? = null

    /**
     * The launcher is created at the start of every initiate call, but the client only after
     * device data passes. So when handleReturnToApp finds a client initialized, the matching
     * launcher is initialized too.
     */
    private lateinit var payPalLauncher: PayPalLauncher
    private lateinit var payPalClientRef: PayPalClient
    private lateinit var venmoLauncher: VenmoLauncher
    private lateinit var venmoClientRef: VenmoClient
    /**
     * Holds the promise of the most recent initiate call; every later callback and return handler
     * settles this field rather than the promise passed to an earlier call.
     */
    private lateinit var promiseRef: Promise
    /**
     * While this is null, onNewIntent and onHostResume do nothing, so returns are handled only
     * after an initiate call has set it. The pending-request helpers also reset it to the current
     * activity each time they run.
     */
    private var currentActivityRef: FragmentActivity? = null
    private val reactContextRef: Context = reactContext
    
    /**
     * Both listeners are registered at construction, so return intents and resumes reach this
     * module even before any payment has started.
     */
    init {
        reactContext.addLifecycleEventListener(this)
        reactContext.addActivityEventListener(this)
    }

    /**
     * True only if ACCESS_FINE_LOCATION is granted at the moment of the call; the value is passed
     * as the DataCollectorRequest argument for both flows.
     */
    fun hasFineLocationPermission(context: Context): Boolean {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The incoming intent is put on the activity while it is handled and then replaced with an
     * empty Intent. A later onHostResume reads activity.intent, so it does not see the same return
     * data again.
     */
    override fun onNewIntent(intent: Intent) {
        if (currentActivityRef != null) {
            currentActivityRef = reactApplicationContext.currentActivity as FragmentActivity
            currentActivityRef?.intent = intent
            handleReturnToApp(intent)
            // Replace the handled intent with an empty one
            currentActivityRef?.intent = Intent()
        }
    }

    private fun handleReturnToApp(intent: Intent) {
        val paypalRequest = getPayPalPendingRequest()
        val venmoRequest = getVenmoPendingRequest()
        
        // A stored launch that this module instance did not make (module recreated, or the other
        // flow) has no client or promise here: it is only cleared.
        if (paypalRequest != null) {
            // Completed goes on to exchange the return for a nonce, NoResult rejects as cancelled,
            // and Failure passes its error to the nonce handler, which rejects with it.
            if (::payPalClientRef.isInitialized) when (val result = payPalLauncher.c(paypalRequest, intent)) {
                is PayPalReturnResult.PayPalReturnCompleted -> {
                    completePayPalFlow(result)
                }
                is PayPalReturnResult.PayPalReturnNoResult -> {
                    moduleHandlers.rejectCanceled(Exception("No result"), promiseRef)
                }
                is PayPalReturnResult.PayPalReturnFailure -> {
                    handlePayPalAccountNonceResult(null, result.a())
                }
            }
            // Clearing runs after every branch, and also when no client exists, so the same stored
            // launch is never processed twice.
            clearPayPalPendingRequest()
        }
        if (venmoRequest != null) {
            if (::venmoClientRef.isInitialized) when (val result = venmoLauncher.e(venmoRequest, intent)) {
                is VenmoReturnResult.VenmoReturnCompleted -> {
                    completeVenmoFlow(result)
                }
                is VenmoReturnResult.VenmoReturnNoResult -> {
                    moduleHandlers.rejectCanceled(Exception("No result"), promiseRef)
                }
                is VenmoReturnResult.VenmoReturnFailure -> {
                    handleVenmoAccountNonceResult(null, result.a())
                }
            }
            clearVenmoPendingRequest()
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onHostPause() {}
    override fun onHostDestroy() {}

    /**
     * Covers returns that arrive without onNewIntent by handling whatever intent the activity
     * currently holds; with nothing stored, handleReturnToApp changes nothing.
     */
    override fun onHostResume() {
        // This is called when the app resume from the background
        // this clears pending payment requests
       if (currentActivityRef != null) {
            val activity = reactApplicationContext.currentActivity as FragmentActivity
            currentActivityRef = activity
            val intent = activity.intent
            handleReturnToApp(intent)
        }
    }

    // PayPal
    override fun initiatePayPalPayment(payPalMap: ReadableMap, promise: Promise) {
        // The promise and a new launcher are saved before any check, so even a call rejected below
        // replaces promiseRef. Checks run in order (activity, config map, client token), and each
        // failure rejects with its own handler and returns before any client is built.
        try {
            promiseRef = promise
            currentActivityRef = reactApplicationContext.currentActivity as? FragmentActivity
            payPalLauncher = PayPalLauncher()

            if (currentActivityRef == null) {
                moduleHandlers.rejectPayPalNoActivity(promise)
                return
            }
            
            // PayPal reads the client token from a nested "config" map, whereas Venmo reads it
            // from the top level of its map.
            val configMap = payPalMap.getMap("config")
            if (configMap == null) {
                moduleHandlers.rejectPayPalMissingConfig(promise)
                return
            }

            val clientToken = configMap.getString("clientToken")
            // Both null and "" are rejected; a token made only of spaces passes here.
            if (clientToken.isNullOrEmpty()) {
                moduleHandlers.rejectPayPalMissingClientToken(promise)
                return
            }

            // Create Braintree API client
            val apiClient = BraintreeClient(currentActivityRef!!, clientToken)
            // access the braintree data client to collect device data
            val dataCollectorClient = DataCollectorClient(apiClient)
            val canCollectLocationPermission = hasFineLocationPermission(currentActivityRef!!)
            val fraudParams = DataCollectorRequest(canCollectLocationPermission)

            // The launch happens only inside this callback: failure rejects, and success stores
            // deviceData first so the nonce handlers can send it along with the nonce later.
            dataCollectorClient.b(currentActivityRef!!, fraudParams) { result: DataCollectorResult ->
                when (result) {
                    is DataCollectorResult.DataCollectorFailure -> {
                        moduleHandlers.rejectPayPalDeviceDataError(result.a(), promiseRef)
                    }
                    is DataCollectorResult.DataCollectorSuccess -> {
                        deviceData = result.a()
                        if (isDeviceDataValid(deviceData)) {
                            launchPayPalPayment(clientToken, payPalMap)
                        } else {
                            moduleHandlers.rejectPayPalInvalidDeviceData(promiseRef)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception thrown in the try block, including one from building BraintreeClient,
            // rejects with API_CLIENT_INITIALIZATION_ERROR and the exception message, or a
            // fallback text if the message is null.
            promise.reject(
                ErrorDomain.KOTLIN_EXCEPTION.value,
                ErrorCode.API_CLIENT_INITIALIZATION_ERROR.value,
                ErrorBuilder.userInfo(
                    ErrorDomain.KOTLIN_EXCEPTION.value, ex.message ?: "initiatePayPalPayment - Unknown error")
            )
        }
    }

    // Venmo
    override fun initiateVenmoPayment(venmoMap: ReadableMap, promise: Promise) {
        // Follows the same order as the PayPal path: save the promise and launcher, check activity
        // and token, collect device data, then launch from the callback.
        try {
            promiseRef = promise
            currentActivityRef = reactApplicationContext.currentActivity as? FragmentActivity
            venmoLauncher = VenmoLauncher()

            if (currentActivityRef == null) {
                moduleHandlers.rejectVenmoNoActivity(promise)
                return
            }

            // The token is read straight from the top-level map; null or "" rejects through the
            // Venmo handler.
            val clientToken = venmoMap.getString("clientToken")
            if (clientToken.isNullOrEmpty()) {
                moduleHandlers.rejectVenmoMissingClientToken(promise)
                return
            }

            val apiClient = BraintreeClient(currentActivityRef!!, clientToken)
            val dataCollectorClient = DataCollectorClient(apiClient)
            val canCollectLocationPermission = hasFineLocationPermission(currentActivityRef!!)
            val fraudParams = DataCollectorRequest(canCollectLocationPermission)

            dataCollectorClient.b(currentActivityRef!!, fraudParams) { result: DataCollectorResult ->
                when (result) {
                    is DataCollectorResult.DataCollectorFailure -> {
                        moduleHandlers.rejectVenmoDeviceDataError(result.a(), promiseRef)
                    }
                    is DataCollectorResult.DataCollectorSuccess -> {
                        deviceData = result.a()
                        if (isDeviceDataValid(deviceData)) {
                            launchVenmoPayment(clientToken, venmoMap)
                        } else {
                            moduleHandlers.rejectVenmoInvalidDeviceData(promiseRef)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            promise.reject(
                ErrorDomain.KOTLIN_EXCEPTION.value,
                ErrorCode.API_CLIENT_INITIALIZATION_ERROR.value,
                ErrorBuilder.userInfo(
                    ErrorDomain.KOTLIN_EXCEPTION.value, ex.message ?: "initiateVenmoPayment - Unknown error")
            )
        }
    }

    /**
     * Examples: null or "   " gives false; "{}" parses but has length 0, so false; "abc" or "[1]"
     * throws inside JSONObject and the catch returns false; {"a":1} gives true.
     */
    private fun isDeviceDataValid(deviceData: String?): Boolean {
        return try {
            deviceData != null && !deviceData.isBlank() && JSONObject(deviceData).length() > 0
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * Both clients get the same app link and fallback scheme from the companion object. The whole
     * JS map goes to PayPalRequestFactory. After a successful launch the promise stays pending
     * until the app returns, and the stored launch result is what handleReturnToApp later reads.
     */
    private fun launchPayPalPayment(token: String, payPalMap: ReadableMap) {
        val context = currentActivityRef!!
        val uriScheme = DEEP_LINK_FALLBACK_SCHEME
        val appLink = Uri.parse(APP_LINK_RETURN_URL)
        
        payPalClientRef = PayPalClient(context, token, appLink, uriScheme)
        val request = PayPalRequestFactory.create(payPalMap)
        
        payPalClientRef.i(context, request) { payPalAuthRequest ->
            when (payPalAuthRequest) {
                is PayPalAuthRequest.PayPalAuthRequestReady -> {
                    // Only a Ready auth request is launched; a launch failure or an auth request
                    // failure rejects the saved promise through rejectPaymentError.
                    when (val launchResult = payPalLauncher.d(currentActivityRef!!, payPalAuthRequest)) {
                        is PayPalLaunchResult.PayPalLaunchSuccess -> {
                            PendingRequestStore.putPayPalRequest(currentActivityRef!!, launchResult)
                        }
                        is PayPalLaunchResult.PayPalLaunchFailure -> {
                            moduleHandlers.rejectPaymentError(launchResult.a(), promiseRef)
                        }
                    }
                }
                is PayPalAuthRequest.PayPalAuthRequestFailure -> {
                    moduleHandlers.rejectPaymentError(payPalAuthRequest.a(), promiseRef)
                }
            }
        }
    }
    
    /**
     * Mirrors launchPayPalPayment, except the auth request and the pending-request store are given
     * reactContextRef instead of the activity.
     */
    private fun launchVenmoPayment(token: String, venmoMap: ReadableMap) {
        val context = currentActivityRef!!
        val uriScheme = DEEP_LINK_FALLBACK_SCHEME
        val appLink = Uri.parse(APP_LINK_RETURN_URL)
        
        venmoClientRef = VenmoClient(context, token, appLink, uriScheme)
        val venmoRequest = VenmoRequestFactory.create(venmoMap)
        
        venmoClientRef.n(reactContextRef, venmoRequest) { venmoAuthRequest ->
            when (venmoAuthRequest) {
                is VenmoAuthRequest.VenmoAuthRequestReady -> {
                    when (val venmoLaunchResult = venmoLauncher.f(currentActivityRef!!, venmoAuthRequest)) {
                        is VenmoLaunchResult.VenmoLaunchSuccess -> {
                            PendingRequestStore.putVenmoRequest(reactContextRef, venmoLaunchResult)
                        }
                        is VenmoLaunchResult.VenmoLaunchFailure -> {
                            moduleHandlers.rejectPaymentError(venmoLaunchResult.a(), promiseRef)
                        }
                    }
                }
                is VenmoAuthRequest.VenmoAuthRequestFailure -> {
                    moduleHandlers.rejectPaymentError(venmoAuthRequest.a(), promiseRef)
                }
            }
        }
    }

    /**
     * Each pending-request helper first resets currentActivityRef to the current activity and then
     * reads from or clears PendingRequestStore with it.
     */
    private fun getPayPalPendingRequest(): PayPalLaunchResult.PayPalLaunchSuccess? {
        currentActivityRef = reactApplicationContext.currentActivity as FragmentActivity
        return PendingRequestStore.getPayPalRequest(currentActivityRef!!)
    }

    private fun getVenmoPendingRequest(): VenmoLaunchResult.VenmoLaunchSuccess? {
        currentActivityRef = reactApplicationContext.currentActivity as FragmentActivity
        return PendingRequestStore.getVenmoRequest(currentActivityRef!!)
    }

    private fun clearPayPalPendingRequest() {
        currentActivityRef = reactApplicationContext.currentActivity as FragmentActivity
        PendingRequestStore.clearPayPalRequest(currentActivityRef!!)
    }

    private fun clearVenmoPendingRequest() {
        currentActivityRef = reactApplicationContext.currentActivity as FragmentActivity
        PendingRequestStore.clearVenmoRequest(currentActivityRef!!)
    }

    /**
     * Success resolves with the PayPal nonce; failure passes the error on to the nonce handler;
     * cancellation rejects with a "Cancel" exception.
     */
    private fun completePayPalFlow(paymentAuthResult: PayPalReturnResult.PayPalReturnCompleted) {
        payPalClientRef.p(paymentAuthResult) { result ->
            when (result) {
                is PayPalNonceResult.PayPalNonceSuccess -> {
                    handlePayPalAccountNonceResult(result.a(), null)
                }
                is PayPalNonceResult.PayPalNonceFailure -> {
                    handlePayPalAccountNonceResult(null, result.a())
                }
                is PayPalNonceResult.PayPalNonceCancelled -> {
                    moduleHandlers.rejectCanceled(Exception("Cancel"), promiseRef)
                }
            }
        }
    }

    /**
     * Same three outcomes as completePayPalFlow, routed to the Venmo nonce handler.
     */
    private fun completeVenmoFlow(paymentAuthResult: VenmoReturnResult.VenmoReturnCompleted) {
        venmoClientRef.t(paymentAuthResult) { result ->
            when (result) {
                is VenmoNonceResult.VenmoNonceSuccess -> {
                    handleVenmoAccountNonceResult(result.a(), null)
                }
                is VenmoNonceResult.VenmoNonceFailure -> {
                    handleVenmoAccountNonceResult(null, result.a())
                }
                is VenmoNonceResult.VenmoNonceCancelled -> {
                    moduleHandlers.rejectCanceled(Exception("Cancel"), promiseRef)
                }
            }
        }
    }

    /**
     * An error wins over a nonce. With no error, missing device data rejects; with no error and a
     * null nonce, the promise is neither resolved nor rejected here.
     */
    private fun handleVenmoAccountNonceResult(nonce: VenmoAccountNonce?, error: Exception?) {
        if (error != null) {
            moduleHandlers.rejectPaymentError(error, promiseRef)
            return
        }

        if (deviceData == null) {
            moduleHandlers.rejectVenmoInvalidDeviceData(promiseRef)
            return
        }

        nonce?.let {
            moduleHandlers.resolveVenmo(it, deviceData!!, promiseRef)
        }
    }

    /**
     * Reached from both a nonce result and a return failure (null, error); the order of checks
     * matches the Venmo handler.
     */
    private fun handlePayPalAccountNonceResult(payPalAccountNonce: PayPalAccountNonce?, error: Exception?) {
        if (error != null) {
            moduleHandlers.rejectPaymentError(error, promiseRef)
            return
        }

        if (deviceData == null) {
            moduleHandlers.rejectPayPalInvalidDeviceData(promiseRef)
            return
        }

        payPalAccountNonce?.let {
            moduleHandlers.resolvePayPal(it, deviceData!!, promiseRef)
        }
    }

    /**
     * The companion object is shared by every instance of the module, so one PromiseHandlers
     * settles promises for all of them.
     */
    companion object {
        const val NAME = "NativeBraintree"
        private const val APP_LINK_RETURN_URL = "https://www.foodshop.example/.well-known/assetlinks.json"
        private const val DEEP_LINK_FALLBACK_SCHEME = "foodshop"
        
        private val moduleHandlers = PromiseHandlers()
    }

    /**
     * Returns NAME, the name this module is registered under with React Native.
     */
    override fun getName() : String {
        return NAME
    }
}
