/*
 * Answers a one-shot question about which transport carries the default network by turning the
 * callback-based ConnectivityManager API into a suspending call. getActiveTransports either reuses
 * capabilities recorded while a callback is still held, or registers a default-network callback.
 * That callback's first capabilities update resumes the coroutine and unregisters the callback.
 * The callback, capabilities and timing fields are mutable state shared between calls and platform
 * callbacks. A missing permission, no active network, unavailability or cancellation all end in a
 * null result or an unregistration.
 */
package com.garsatia.core.util.connectivity

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.garsatia.core.util.logging.AppLogger
import com.garsatia.core.util.permissions.PermissionChecker
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Network transport implementation that relies on [ConnectivityManager] under the hood.
 * [permissionManager] is used to determine if the callback can be registered.
 */
class ConnectivityManagerImpl(
    private val context: Context,
    private val permissionManager: PermissionChecker
) : ConnectivityMonitor {
    companion object {
        /**
         * Uses the platform ConnectivityManager class's name, not this class's, and falls back to
         * simpleName when canonicalName is null.
         */
        private val TAG = ConnectivityManager::class.java.canonicalName ?: ConnectivityManager::class.java.simpleName
    }
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Non-null while a callback is assigned; getActiveTransports treats null as the signal to
     * register again.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Latest capabilities delivered by onCapabilitiesChanged; nothing in this class resets it to
     * null.
     */
    private var capabilities: NetworkCapabilities? = null

    /**
     * Stamped at each registration so elapsedMillis can measure from it; for example, registering
     * at 1000 with an update at 1250 gives 250.
     */
    private var lastUpdateTime: Long = 0
    private var elapsedMillis: Long = 0

    /**
     * Registers default network callback.
     */
    @SuppressLint("NewApi")
    private fun register(continuation: CancellableContinuation<String?>) {
        // Dropping any earlier callback first means this instance holds at most one registration.
        unregisterCallback()
        networkCallback = createNetworkCallback(continuation)
        lastUpdateTime = System.currentTimeMillis()
        // Without the network-state permission the coroutine resumes with null, and the created
        // callback stays assigned but is never registered.
        if (permissionManager.hasPermission(
                context,
                PermissionChecker.PermissionSpec.AccessNetworkState()
            )
        ) {
            val callback = networkCallback
            // A null activeNetwork means no connection, so the answer is null at once rather than
            // waiting on a callback.
            if (callback != null && connectivityManager.activeNetwork != null) {
                connectivityManager.registerDefaultNetworkCallback(callback)
            } else {
                networkCallback = null
                continuation.resume(null)
            }
        } else {
            continuation.resume(null)
        }
    }

    /**
     * Creates a network callback to be registered.
     */
    @SuppressLint("NewApi")
    private fun createNetworkCallback(
        continuation: CancellableContinuation<String?>
    ) = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // Can fire many times; each call records the capabilities, but only a call made while
            // the continuation is active resumes it.
            elapsedMillis = System.currentTimeMillis() - lastUpdateTime
            capabilities = networkCapabilities
            capabilities?.let { resumeWithTransport(it, continuation) }
        }

        override fun onLost(network: Network) {
            // Only unregisters, so a pending continuation is not resumed here.
            unregisterCallback()
            super.onLost(network)
        }

        override fun onUnavailable() {
            unregisterCallback()
            // The guard matters because resuming an already-resumed continuation throws
            // IllegalStateException.
            if (continuation.isActive) {
                continuation.resume(null)
            }
            super.onUnavailable()
        }
    }

    /**
     * Registered callback will be cleared.
     * Returns null if the continuation is no longer active.
     */
    private fun resumeWithTransport(
        networkCapabilities: NetworkCapabilities,
        continuation: CancellableContinuation<String?>
    ): Unit? {
        // The Unit or null result feeds the elvis in getActiveTransports, where null triggers a
        // fresh registration.
        if (continuation.isActive) {
            // The branch order sets priority when several transports are present; for example,
            // capabilities with both VPN and Wi-Fi yield VPN.
            val transportType: String? = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ->
                    ConnectivityMonitor.TransportType.BLUETOOTH.value
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                    ConnectivityMonitor.TransportType.CELLULAR.value
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                    ConnectivityMonitor.TransportType.ETHERNET.value
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) ->
                    ConnectivityMonitor.TransportType.LOWPAN.value
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB) ->
                    ConnectivityMonitor.TransportType.USB.value
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ->
                    ConnectivityMonitor.TransportType.VPN.value
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                    ConnectivityMonitor.TransportType.WIFI.value
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ->
                    ConnectivityMonitor.TransportType.WIFI_AWARE.value
                else -> null
            }

            // Unregister a callback after use
            unregisterCallback()

            // Resume coroutine with result
            continuation.resume(transportType)
            return Unit
        }
        return null
    }

    @SuppressLint("NewApi")
    private fun unregisterCallback() {
        networkCallback?.let { callback ->
            try {
                // The platform throws IllegalArgumentException for a callback that is not
                // registered.
                connectivityManager.unregisterNetworkCallback(callback)
            } catch (ex: IllegalArgumentException) { // indicates already unregistered
                AppLogger.debug(TAG, "Callback was already unregistered")
            } finally {
                // Clearing in finally, even after a failure, lets the next request register again.
                networkCallback = null
            }
        }
    }

    /**
     * Obtains active transport type (the one on which the network traffic is done) or returns null
     * in case of the network is unavailable or if the device is not connected.
     */
    @SuppressLint("NewApi")
    override suspend fun getActiveTransports(): String? =
        suspendCancellableCoroutine { continuation ->
            if (continuation.isActive) {
                if (networkCallback == null) {
                    // Callback wasn't set or was already cleared, re-register
                    register(continuation)
                } else {
                    // Cached
                    capabilities?.let {
                        // Falls back to register when no capabilities are cached or when
                        // resumeWithTransport returns null.
                        resumeWithTransport(
                            it,
                            continuation
                        )
                    } ?: register(continuation)
                }
            }

            // Cancellation removes the registration so the callback does not outlive the caller.
            continuation.invokeOnCancellation {
                AppLogger.debug(TAG, "Network request was canceled")
                unregisterCallback()
            }
        }
}
