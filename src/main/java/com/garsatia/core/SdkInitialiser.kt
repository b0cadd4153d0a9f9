package com.garsatia.core

import android.app.Application
import com.garsatia.core.callback.GarsatiaCallback
import com.garsatia.core.model.GarsatiaError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SdkInitialiser(
    private val callback: GarsatiaCallback<GarsatiaSDK>,
    private val application: Application,
    private val apiEndpoint: String,
    private val appId: String,
    private val publicKey: String,
    private val debugEnabled: Boolean?,
    private val timeout: Long?
) {
    /**
     * The shared mutex serialises callers, so concurrent calls create at most one GarsatiaSDK and
     * later calls reuse it.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            (GarsatiaSDK.sharedState as Mutex).withLock {
                val sdk = GarsatiaSDK.sharedInstance ?: GarsatiaSDK(
                    application, apiEndpoint
                ).also {
                    it.initialise(application, appId, publicKey, debugEnabled, timeout)
                    // The instance is stored only when initialise succeeded; the flag check
                    // below decides the outcome.
                    if (GarsatiaSDK.initialised) GarsatiaSDK.sharedInstance = it
                }

                if (GarsatiaSDK.initialised) {
                    callback.success(sdk)
                } else {
                    // Thrown inside the lock so the catch below reports it through failure.
                    throw IllegalArgumentException("The SDK was not initialized successfully")
                }
            }
        } catch (e: Exception) {
            callback.failure(GarsatiaError(e.message))
            // Stop the calling scope once the failure has been reported
            scope.coroutineContext.cancel()
        }
    }
}
