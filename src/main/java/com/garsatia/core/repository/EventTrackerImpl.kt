/*
 * Sends SDK traffic to the server. sendEvents and sendSharedPackages each load their queue and
 * then attach the callback, which starts the send. reportError skips the queues and posts a single
 * mobile report, and reportMessage only writes to the log.
 */
package com.garsatia.core.repository

import android.app.Application
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.DeviceId
import com.garsatia.core.model.Events
import com.garsatia.core.model.MobileError
import com.garsatia.core.model.MobileReportRequest
import com.garsatia.core.model.SharedPackages
import com.garsatia.core.util.logging.AppLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * [EventSink] over the SDK's two request queues: events go through [garsatiaRequest], shared packages through
 * [packagesSharingRequest], and errors straight to POST mobilereport.
 */
internal class EventTrackerImpl(
    private val apiKey: String,
    private val app: Application,
    private val garsatiaRequest: RequestQueue,
    private val packagesSharingRequest: RequestQueue,
) : EventSink {
    /**
     * The lock on the queue keeps one caller's prepareRequest and addCallback together, because
     * the queue keeps the payload in fields that another caller's prepareRequest would overwrite.
     */
    override fun sendEvents(events: Events?, garsatiaRequestCallback: GarsatiaRequestCallback?) =
        synchronized(garsatiaRequest) {
            garsatiaRequest.prepareRequest(events, System.currentTimeMillis().toString(), null, null)
                .addCallback(garsatiaRequestCallback)
        }

    override fun sendSharedPackages(sharedPackages: SharedPackages?, garsatiaRequestCallback: GarsatiaRequestCallback?) =
        synchronized(packagesSharingRequest) {
            // Events are passed as null, so only the shared packages are stored. The timestamp is
            // the current epoch milliseconds as text.
            packagesSharingRequest.prepareRequest(null, System.currentTimeMillis().toString(), sharedPackages, null)
                .addCallback(garsatiaRequestCallback)
        }

    /** Sent once, without retry: a report that fails is only logged. */
    override fun reportError(mobileError: MobileError) {
        // The queue must be a GarsatiaRequest for this cast to succeed; any other RequestQueue
        // throws ClassCastException here.
        val api = (garsatiaRequest as GarsatiaRequest).endpointUrl
        // The report wraps the single error together with the current device id, and it is
        // authorised with the API key in "token <key>" form.
        api.sendMobileReport("token $apiKey", MobileReportRequest(DeviceId.current, listOf(mobileError)))
            .enqueue(object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    // A refusal is only logged with its HTTP code; the caller is not told.
                    if (!response.isSuccessful) AppLogger.debug(TAG, "Mobile report refused: ${response.code()}")
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    AppLogger.debug(TAG, "Mobile report not sent: ${t.message}")
                }
            })
    }

    override fun reportMessage(message: String?) {
        AppLogger.debug(TAG, "Customer id set for ${app.packageName}: $message")
    }

    private companion object {
        val TAG: String = EventTrackerImpl::class.java.simpleName
    }
}
